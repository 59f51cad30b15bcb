package com.valneria.vkan.domain.thinktank;

/**
 * Balance payment result: status fields, plus a balance held as a double, a status String and a
 * description.
 */
public class BalancePayResult {
    public int api_status;
    public int sys_status;
    public String info;
    public long current_time;
    public Content data;

    public static class Content {
        public double balance;
        public String status;
        public String desc;
    }
}
