/*
 * Wraps one TradingDetailEntity with status codes, server time and info text.
 */
package com.valneria.vkan.domain.profile;

public class TradingDetailResult {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public TradingDetailEntity data;
}
