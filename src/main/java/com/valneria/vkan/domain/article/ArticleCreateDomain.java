/*
 * HTTP result for preparing a new article: the user's columns to pick from, label choices and
 * defaults, follow-up actions, and the url and title taken from a link.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.LabelDomain;

import java.util.List;

public class ArticleCreateDomain extends HttpResultDomain {
    public ArticleContent data;

    public static class ArticleContent {
        public List<ArtMagazineEntity> magazine_list;
        public List<ActionDomain> actions; //后续操作
        /**
         * These labels use the base-package LabelDomain, while each column's own label lists use
         * the vkan one, so the two are not interchangeable.
         */
        public List<LabelDomain> label_list; //标签列表
        public List<LabelDomain> default_label; //默认标签
        public UrlContent url_content; //链接解析出的内容

        public static class UrlContent {
            public String url;
            public String title;
        }
    }
}
