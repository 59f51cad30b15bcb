/*
 * Holds the reply HttpService fills for FriendStateActivity: the status inherited from
 * HttpResultDomain, checked as api_status, plus a Data wrapper whose list supplies the rows the
 * activity shows and appends page by page.
 */
package com.valneria.vkan.ui.acitivty.message;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

public class FriendStateDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * When data is null, the activity ignores the reply.
     */
    public Data data;

    public static class Data implements Serializable {
        public List<MsgInfo> list;
        public List<ActionDomain> action;
        private static final long serialVersionUID = 1L;
    }

    /**
     * One activity row: friend_id and friend_name identify the actor, type is shown as the message
     * text, and typevalue "1" to "4" with content_id picks what a title tap opens.
     */
    public static class MsgInfo implements Serializable {
        public String user_id;
        public String friend_id;
        public String article_id;
        public String type;
        public String typevalue;//内容类型
        public String time; //时间
        public String content_id;//内容id
        public String content_title;//内容标题
        public String content_description;//内容描述

        public String friend_name;//用户名称

        public ImgInfo img_info;//用户头像
        private static final long serialVersionUID = 1L;
    }

}
