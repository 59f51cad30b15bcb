/*
 * HTTP result returned after publishing an article, with the stored article under data.article.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

public class ArticleReleaseEntity extends HttpResultDomain {
    private static final long serialVersionUID = 1L;
    public Data data;


    public static class Data {
        public Article article;
    }

    /**
     * Counts, ids and flags are ints here, unlike the string fields of ArticleDetailEntity; the
     * article id, dates, url and texts stay strings.
     */
    public static class Article {
        public String id;
        public int user_id;
        public String create_time;
        public String url;
        public int share_count;
        public int view_count;
        public int like_count;
        public int recommend_count;
        public String title;
        public String description;
        public String img_url;
        public String change_time;
        public int category_id;
        public int magazine_id;
        public int group_id;
        /**
         * Both author_recommend and is_like are int flags.
         */
        public int author_recommend;
        public int is_like;
    }

}
