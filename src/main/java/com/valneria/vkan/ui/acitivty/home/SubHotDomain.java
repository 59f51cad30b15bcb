/*
 * Models the response that lists a special's articles. The inherited result fields carry the
 * status and message that SpecialArticleManager checks. Data holds one page of rows and the action
 * for the next page.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

public class SubHotDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null on some responses; callers check it before reading list or next_page.
     */
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A null value means this was the last page.
         */
        public ActionDomain next_page;
        public List<ListDomain> list;
        
    }


    /**
     * One entry of the special. id is the entry's own id, which delete and pin send; article_id is
     * separate. The display data comes from the nested article.
     */
    public static class ListDomain implements Serializable {
        public String article_id;
        public String id;
        public String sort;
        public String special_id;
        public String img_id;
        public  ArticleDomain article;
        public String title;
        public String second_title;
        public CommitUserDomain user;
    }

    /**
     * Author details: counts, status and contact fields, but no image.
     */
    public static class CommitUserDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public String nickname;
        public String title_text;
        public String description;
        public int title;
        public int status;
        public String create_time;
        public String sex_text;
        public String username;
        public int id;
        public int subscribe_count;
        public int magazine_count;
        public int article_count;
        public int following_count;
        public int follower_count;
        public String mobile;
        public String change_time;
        public int sex;

    }
}
