/*
 * Holds a magazine response: data wraps one Magazine with its title, counts, subscribe flag,
 * image, next-page action and article list.
 */
package com.valneria.vkan.domain.magazine;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

/**
 * 杂志
 */

public class JournalEntityRes extends HttpResultDomain {

    public Content data;
    public static class Content{
        public Magazine magazine;
    }

    public static class Magazine {


        public ActionDomain next_page;//跳转下一页
        public ImgInfo img_info; //图片
        public String title; //标题 限制字数:20 超过模式后面加'...'
        public String description;//描述
        public String introduce;// 介绍
        /**
         * Counts arrive as strings, so numeric use needs parsing with a fallback for null or
         * non-digit text.
         */
        public String article_count;//文章数量
        public String subscribe_num;//订阅号数量
        public String is_subscribe;//是否订阅 1-是


        public List<JournalEntity> article_list;//杂志文章数据


    }

}
