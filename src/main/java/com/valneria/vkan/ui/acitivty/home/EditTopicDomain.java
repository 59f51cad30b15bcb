/*
 * Response model for loading a topic to edit: the status fields of HttpResultDomain, such as
 * api_status and info, plus data, which holds the topic under special and its list of actions. All
 * three classes are Serializable with a fixed serialVersionUID.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

public class EditTopicDomain extends HttpResultDomain implements Serializable{
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public Topic special;
        /**操作*/
        public List<ActionDomain> actions;
    }

    public static class Topic implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id; //专题ID
        public int user_id; //所属用户ID
        public String name; //专题名称
        public String describe; //描述
        public ImgInfo img_info; //背景图
        public int article_count; //文章数
        public int subscribe_count; //订阅人数
        public int view_count; //浏览人数
        public int is_subscribed; //是否已经订阅
        public int allow_commit; //是否允许用户所有投稿
        public String create_time; //创建时间
        public String change_time;	//修改时间
        /**
         * 1 means posts need review; the edit screen maps this to its checkbox.
         */
        public int need_verify;	//是否需要审核
    }
}
