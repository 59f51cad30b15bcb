/*
 * Holds a balance response envelope: status codes, server time, info text, and Content with the
 * nickname, avatar url, account status, balance and instructions.
 */
package com.valneria.vkan.domain.profile;

public class BalanceResult {

    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {

        public String nickname;
        public String head_img_url;
        public String status;
        public BalanceEntity balance;
        public String status_explain;
        public String has_wechat;
        public String instruction;

    }


}
