/*
 * Plain data holder for a list of paid articles. Every item field is kept as a string, and one
 * helper reads the subscription state.
 */
package com.valneria.vkan.ui.activitys.home.domain;

import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

public class PaidArticleData {
    public List<ListItem> list;

    public static class ListItem {
        public String can_buy;
        public String content;
        public String create_time;
        public String description;
        public String id;
        public String img_id;
        public ImgInfo img_info;
        public String introduce;
        public String is_subscribe;
        public String money;
        public String pic_content_num;
        public String remark;
        public String status;
        public String subscribe_count;
        public String title;
        public String type;
        public String url;

        /**
         * True only for the exact string "1"; null, "0" or any other text gives false. Calling
         * equals on the literal avoids a null dereference.
         */
        public boolean isSub(){
            return "1".equals(is_subscribe);
        }
    }
}
