package com.valneria.vkan.domain.thinktank;

/**
 * Response whose data wraps a single info string, separate from the top-level info.
 */
public class CommandRes {
    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {
        public String info;
    }
}
