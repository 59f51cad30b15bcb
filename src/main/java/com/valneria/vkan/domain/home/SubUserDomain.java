/*
 * Followed-user response: DataBean splits users into manager and user_list, both of UserListBean,
 * plus a next_page action. Each UserListBean carries profile fields, counts and follow states, and
 * always reports item type 0.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 关注用户
 */
public class SubUserDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActionDomain next_page;
        public List<UserListBean> manager;//主编

        public List<UserListBean> user_list;//用户列表

    }

    /**
     * sex and title arrive both as int codes and as display text in sex_text and title_text; the
     * follow states use 0, 1 and 2 as noted on follower_status.
     */
    public static class UserListBean extends MultiItemEntity implements Serializable {

        private static final long serialVersionUID = 1L;
        public int id;
        public String username;
        public String nickname;
        public int sex;
        public String sex_text;
        public String mobile;
        public int follower_count;
        public int following_count;
        public int article_count;
        public int magazine_count;
        public ImgInfo img_info;
        public int status;
        public int title;
        public String title_text;
        public String create_time;
        public String change_time;
        public int subscribe_count;
        public String description;
        public String follow_time;
        public int follower_status;//关注其他人的状态 状态：0未关, 1已关, 2相互关注'
        public int following_status;//被关注

        @Override
        public int getItemType() { //此处itemType 只是一个标记, 可以设置任意值
            return 0;
        }

        /**
         * Stores the value only in the parent; getItemType above keeps returning 0 whatever is
         * set.
         */
        @Override
        public void setItemType(int itemType) {
            super.setItemType(itemType);
        }
    }
}
