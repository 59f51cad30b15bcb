/*
 * Response envelope whose Content holds a top description string and a list of PayEntity entries.
 */
package com.valneria.vkan.domain.forum;

import com.valneria.vkan.domain.PayEntity;

import java.util.List;

public class ForumApplyRes {

    public int api_status;
    public int sys_status;
    public long current_time;
    public String info;
    public Content data;

    public static class Content {
        public String top_desc;
        public List<PayEntity> list;
    }
}
