/*
 * Home data response. Its content holds the day entries, an old_zk_jump alert that pairs a message
 * with an action, and a next_page action.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class ThinkHomeDataRes {
    public int api_status;

    public long current_time;

    public Content data;

    public String info;

    public int sys_status;


    public static class Content{

        public List<ThinkDataEntity> list;

        public Alert old_zk_jump;

        public ActionDomain next_page;

    }



    public static class Alert{

        public String msg;
        public ActionDomain action;
    }

}
