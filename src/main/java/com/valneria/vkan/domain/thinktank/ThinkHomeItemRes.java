/*
 * Response whose content holds a list of item entries and an environment object whose only field
 * is an integer status.
 */
package com.valneria.vkan.domain.thinktank;

import java.util.List;

public class ThinkHomeItemRes {
    public int api_status;

    public long current_time;

    public Content data;

    public String info;

    public int sys_status;


    public static class Content{

        public Environment environment;

        public List<ThinkItemEntity> list;



    }

    public static class Environment{
        public int status;
    }

}
