/*
 * Models a paged list of users. DataBean holds the next-page action and two lists of the same bean
 * type, user_list and manager. Each bean extends MultiItemEntity, so it can feed a multi-type list
 * adapter, but it always reports type 0.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SubUserDomain  extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the response has no data section.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A null value means there is no further page.
         */
        public ActionDomain next_page;
        /**
         * Both lists share UserListBean, so one row binding can serve either list.
         */
        public List<UserListBean> user_list;
        public List<UserListBean> manager;

    }

    public static class UserListBean extends MultiItemEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public int status;
        public int title;
        public String title_text;
        public String description;
        public String create_time;
        public String change_time;
        public String follow_time;
        public String username;
        public String nickname;
        public int sex;
        public String sex_text;
        public String mobile;
        public int subscribe_count;
        public int magazine_count;
        public int article_count;
        public int follower_count;
        public int follower_status;
        public int following_count;
        public int following_status;
        /**
         * Holds the user's image information.
         */
        public ImgInfo img_info;
        /**
         * Stores the type through the base class, but getItemType below never reads that value.
         */
        @Override
        public void setItemType(int itemType) {
            super.setItemType(itemType);
        }

        @Override
        public int getItemType() {
            // Returns 0 whatever was set, so every user row reports the same item type.
            return 0;
        }
    }
}
