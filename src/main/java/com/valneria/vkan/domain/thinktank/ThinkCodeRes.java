package com.valneria.vkan.domain.thinktank;

/**
 * Code-check response in which data.status and data.isHas arrive as Strings, not booleans.
 */
public class ThinkCodeRes {
    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;

    public Content data;

    public static class Content {
        public String status;
        public String isHas;
    }
}
