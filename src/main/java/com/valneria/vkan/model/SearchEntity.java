/*
 * Models the search result, grouping article, special, magazine and user hits with a next-page
 * link.
 */
package com.valneria.vkan.model;

import java.util.List;

public class SearchEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public SearchContent data;

    public static class SearchContent {
        public Article article;
        public Special special;
        public Magazine magazine;
        public Muser user;
        public NextPage next_page;  //下一页链接

        public static class Article {
            /**
             * Each group's has_more is an int flag.
             */
            public int has_more;  //是否有更多搜索结果
            public List<ArticleEntity> article_list;

        }

        public static class Special {
            public int has_more;  //是否有更多结果
            public List<TopicEntity> special_list;
        }

        public static class Magazine {
            public int has_more;  //是否有更多结果
            public List<MagazineEntity> magazine_list;
        }

        public static class Muser {
            public int has_more;  //是否有更多结果
            /**
             * UserEntity is used as it stands.
             */
            public List<UserEntity> user_list;
        }
    }
}
