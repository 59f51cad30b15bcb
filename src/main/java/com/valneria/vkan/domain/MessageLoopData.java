/*
 * Result of a polled message request: context, status, reason, an interval and params. Data nests
 * two read-time task entries and a MsgDataDomain; all nested types are static plain holders.
 */
package com.valneria.vkan.domain;

import com.valneria.vkan.domain.message.MsgDataDomain;

public class MessageLoopData {

    public String context;
    public int status;
    public String reason;
    public int interval;
    public Data params;

    /**
     * True only when status is exactly -9; any other value, including the default 0, gives false.
     */
    public boolean neeLoginOut(){
        return status == -9;
    }

    public static class Data {
        public NkReadTime nk_read_time;
        public ReadTime read_time;
        public MsgDataDomain message;
    }

    public static class NkReadTime{
        public String task;
        public int total_score;
    }

    public static class ReadTime{
        public String task;
        public Achievement achievement;
    }

    /**
     * Every field is a String, including money, rank and total_time, with the units kept as
     * separate strings.
     */
    public static class Achievement{
        public String url;
        public String message;
        public String bottom_word;
        public String rank;
        public String red_word;
        public String money;
        public String total_time;
        public String money_unit;
        public String rank_unit;
        public String time_unit;
    }

}
