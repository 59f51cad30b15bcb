/*
 * Models the result of publishing an article, whose data wraps the new article.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class ArticleReleaseEntity extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public Data data;


    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

       public Article article;

    }

    /**
     * Static nested; ids and counters here are ints, unlike ArticleDetailEntity.
     */
    public static class Article implements Serializable{
        private static final long serialVersionUID = 1L;

        public int id;

        public int user_id;

        public int category_id;
        
        public int group_id;

        public int magazine_id;

        public String title;

        public String description;

        public String url;

        public String img_url;

        public int share_count;

        public int view_count;

        public int like_count;

        /**
         * A like flag, not a count.
         */
        public int is_like;

        public int recommend_count;

        public int author_recommend;

        public String change_time;

        public String create_time;
    }
}
