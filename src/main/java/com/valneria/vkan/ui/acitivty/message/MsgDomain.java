package com.valneria.vkan.ui.acitivty.message;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Title MsgDomain
 * <p/>
 * Description 消息数据实体
 */
public class MsgDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public int my_news;// 我的消息
        public int friend_dynamic;// 好友动态
        public int comment;// 评论
        public int subscribe_message;// 订阅的消息
        public int system_message;// 系统消息
        public String msg;
        public List<ActionDomain> action;
        public List<FriendList> friend_list;
    }

    public class FriendList implements Serializable {
        private static final long serialVersionUID = 1L;
        public int user_id;
        public int friend_id;
        public int count;
        public String friend_name;
        public ImgInfo img_info;
    }
}
