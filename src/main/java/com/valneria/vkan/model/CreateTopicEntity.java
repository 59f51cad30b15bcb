/*
 * Models the result of creating a special: status fields, info, time and the new special.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;

/**
 * Status fields are ints here.
 */
public class CreateTopicEntity {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public CreateTopic data;

    public static class CreateTopic{
        public Special special;
    }

    public static class Special implements Serializable {

        private static final long serialVersionUID = 1L;

        public int id;

        public String name; // 专题名字

        public String describe; // 介绍

        public ImgInfo img_info;

        public int article_count;

        public int subscribe_count;

        /**
         * view_count is a String, while the other counters are ints.
         */
        public String view_count;

        public int user_id;

        public String change_time;

        public int is_subscribed; //是否定阅，1为定阅，0为没定阅

        public int allow_commit;

        public String create_time;

    }

}
