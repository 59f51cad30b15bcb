/*
 * Response envelope whose Content carries a status string and a single Remind object.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.thinktank.Remind;

/**
 * 智库提醒
 */
public class ThinkRemindEntity {

    public int api_status;
    public int sys_status;
    public long current_time;
    public String info;
    public Content data;

    public static class Content {
        public String status;
        public Remind remind;//提醒
    }
}
