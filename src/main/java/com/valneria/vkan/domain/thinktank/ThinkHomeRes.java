/*
 * Home list response whose content holds ThinkEntity rows and a next_page action.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class ThinkHomeRes {
    public int api_status;

    public long current_time;

    public Content data;

    public String info;

    public int sys_status;


    public static class Content{

        public ActionDomain next_page;

        public List<ThinkEntity> list;

    }


}
