/*
 * Response model for a forum list request. It extends the shared HTTP result with a data payload
 * that holds one page of forum entries, each with text, image and link fields, and an action for
 * loading the next page.
 */
package com.valneria.vkan.ui.activitys.forum;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

public class ThinkForumListRes extends HttpResultDomain {

    public ForumList data;

    public static class ForumList {
        public List<ThinkForumEntity> list;
        public ActionDomain next_page;
    }

    public static class ThinkForumEntity {
        public String title;
        public String pic;
        public String id;
        public String url;
        public String description;
        public ImgInfo img_info;
        public ThinkForumEntity() {
        }
    }

}
