/*
 * Download list response grouped by month. Both the response and its Content implement
 * Serializable, because Java serialization requires this of every object it reaches.
 */
package com.valneria.vkan.domain.thinktank;

import java.io.Serializable;
import java.util.List;

public class ThinkDownloadResult implements Serializable {
    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;

    public Content data;

    public static class Content implements Serializable {

        public List<ThinkDownloadEntity> list;
    }

}
