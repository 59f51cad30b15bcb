/*
 * Holds the detail response for one post: its type, id, target url, comment count, share data and
 * the source magazine described by Source.
 */
package com.valneria.vkan.domain.magazine;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.share.ShareDomain;

public class MicroblogDetailRes extends HttpResultDomain {
    public Content data;

    public static class Source {
        public String explain;
        public String id;
        public ImgInfo img_info;
    }

    public static class Content{
        public String type;
        public String id; //id
        public String url; //跳转url 如果是跳转到webview页面
        /**
         * The comment count is kept as a string.
         */
        public String comment_count; //评论数量
        public ShareDomain share; //分享数据
        public Source source; //来源杂志
    }
}
