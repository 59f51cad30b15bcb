/*
 * Holds a transaction list response: status codes, server time, info text, and Content with the
 * TradingEntity rows and a next_page action.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class TradingResult {

    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {

        public List<TradingEntity> list;

        public ActionDomain next_page;

    }


}
