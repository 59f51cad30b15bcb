/*
 * Holds a user-list response. Its data block carries link actions, a next-page action and the
 * user_list items, each a UserList record that the user list adapter binds to one row. Every class
 * here is marked Serializable.
 */
package com.valneria.vkan.ui.acitivty.user;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class UserListDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        public List<ActionDomain> actions;
        public ActionDomain next_page;
        public List<UserList> user_list;
    }

    /**
     * Extends MultiItemEntity so the multi-item adapter can take these records directly.
     */
    public static class UserList extends MultiItemEntity implements Serializable {
        public static final long serialVersionUID = 1L;
        public int id;
        public String username;
        public String nickname;
        public int sex;
        public String sex_text;
        public String description;
        public int article_count;
        public int magazine_count;
        public int follower_count;
        public int following_count;
        public int status;
        public String mobile;
        public String create_time;
        public String change_time;
        public ImgInfo img_info;
        /**
         * Read by the list adapter: any value above zero shows the badge next to the name.
         */
        public int title;
        public String title_text;
        /**
         * Paired with follower_status in the adapter: 1 with 1 picks the mutual-follow icon, and 1
         * with 0 picks the followed icon.
         */
        public int following_status;
        public int follower_status;
        public String follow_time;
        public int subscribe_count;
    }
}
