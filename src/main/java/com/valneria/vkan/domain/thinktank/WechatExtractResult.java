/*
 * Standalone response whose data holds a desc message and a status string, beside api_status,
 * info, current_time and sys_status declared directly on this class.
 */
package com.valneria.vkan.domain.thinktank;

public class WechatExtractResult {

    /**
     * api_status : 1
     * info :
     * current_time : 1512956452
     * sys_status : 1
     * data : {"desc":"申请提取的人过多，请明天0：00-10:00来提取","status":2}
     */

    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;

    public Content data;

    public static class Content {
        /**
         * desc : 申请提取的人过多，请明天0：00-10:00来提取
         * status : 2
         */

        public String desc;
        public String status;
    }
}
