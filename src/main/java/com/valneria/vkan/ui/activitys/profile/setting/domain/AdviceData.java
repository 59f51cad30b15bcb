/*
 * Holds one feedback-conversation response: the two participants' user records, the link to the
 * next page and the message rows, each tagged by content_type as text or image.
 */
package com.valneria.vkan.ui.activitys.profile.setting.domain;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

public class AdviceData {

    public UserDomain user;
    public UserDomain weikan;
    public ActionDomain next_page;
    public List<ListBean> list;

    /**
     * Each row carries either text in content or a picture in img_info, chosen by content_type.
     */
    public static class ListBean {

        public int action_type;
        public String action_arg;
        public int obj_type;
        public int content_type;
        public String content;
        public int create_time;
        public ImgInfo img_info;

        public int getType(){
            // Returns obj_type, which is kept separate from content_type.
            return obj_type;
        }
        /**
         * 表示这是个文本消息
         */
        public boolean isText(){
            return 1 == content_type;
        }

        /**
         * 表示这是个图片消息
         */
        public boolean isImage(){
            return 2 == content_type;
        }
    }
}
