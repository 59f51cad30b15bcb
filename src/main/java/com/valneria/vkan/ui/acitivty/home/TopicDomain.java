/*
 * Serializable response model for topic listings. It extends the common HTTP result, and its data
 * holds four lists of topics: hot, subscribed, friends' and the user's own. Each TopicList carries
 * counters, timestamps as strings, a cover image and a list of article summaries, each with an id,
 * title and url.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

public class TopicDomain extends HttpResultDomain implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the declared fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<TopicList> hot_list;

        public List<TopicList> subscribe_list;

        public List<TopicList> friend_list;

        public List<TopicList> my_list;

    }

    /**
     * One topic entry. The int flags such as is_subscribed and allow_commit come as numbers, not
     * booleans.
     */
    public static class TopicList implements Serializable{
        private static final long serialVersionUID = 1L;

        public int id;

        public String name;

        public String describe;

        public int allow_commit;

        public int article_count;

        public int subscribe_count;

        public int is_subscribed;

        public int view_count;

        public String create_time;

        public String change_time;

        public ImgInfo img_info;

        /**
         * Each summary holds only an article's id, title and url, not the full article.
         */
        public List<TopicDomain.Articl_list> article_list;
    }
    public static class Articl_list implements Serializable{
        private static final long serialVersionUID = 1L;

        public String id;

        public String title;

        public String url;
    }
}
