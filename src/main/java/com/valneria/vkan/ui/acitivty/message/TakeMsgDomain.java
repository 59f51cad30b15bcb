/*
 * Reply model for the subscription list: data carries the entries and the action links used for
 * follow-up requests, and both levels are Serializable.
 */
package com.valneria.vkan.ui.acitivty.message;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅消息
 */
public class TakeMsgDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<ListDomain> list;
        public List<ActionDomain> action;

    }

    /**
     * ListDomain is a non-static inner class, so each instance holds a reference to its enclosing
     * TakeMsgDomain and serializing it writes that object too. count is kept as a string, and the
     * activity parses it.
     */
    public class ListDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public ImgInfo img_info;
        public String title;
        public String description;
        public String count;
    }
}
