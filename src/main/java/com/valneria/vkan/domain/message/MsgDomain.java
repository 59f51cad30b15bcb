/*
 * Carries the message-screen payload on top of HttpResultDomain's common fields: per-category
 * counters, action links, a message text and a list of friends with their counts and avatars.
 */
package com.valneria.vkan.domain.message;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 消息界面
 */
public class MsgDomain extends HttpResultDomain implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public Data data;
    
    /**
     * Data and FriendList are inner classes, not static ones, so each instance holds a hidden
     * reference to a MsgDomain. Java serialization therefore writes that outer object as well.
     */
    public class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public int comment;
        public List<ActionDomain> action;
        public String msg;
        public int system_message;
        public int subscribe_message;
        public int my_news;
        public int friend_dynamic;
        public List<FriendList> friend_list;
    }
    
    public class FriendList implements Serializable{
        private static final long serialVersionUID = 1L;
        public int user_id;
        public int friend_id;
        public String friend_name;
        public int count;
        public ImgInfo img_info;
        public String description;
    }

}
