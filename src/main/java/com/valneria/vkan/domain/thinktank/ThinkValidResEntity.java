package com.valneria.vkan.domain.thinktank;

import java.util.List;

/**
 * Validity response: expiry and push-switch strings, a Remind with its vouchers, and a plain list
 * of strings.
 */
public class ThinkValidResEntity {
    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {
        public String expire;
        public String push_switch;
        public Remind remind;
        public List<String> list;
    }

}
