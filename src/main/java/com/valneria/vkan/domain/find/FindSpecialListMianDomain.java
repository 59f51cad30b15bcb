/*
 * Second-level find response listing specials: it inherits status fields from HttpResultDomain and
 * adds data, which holds the special items, next_page and actions.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 发现二级界面 - 抓取列表
 */
public class FindSpecialListMianDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public FindMianListMianItemDoman data;

    /**
     * sys_status, api_status, info and current_time are inherited from HttpResultDomain. data
     * prints with Object's default class@hash form, because the inner class declares no toString.
     */
    @Override
    public String toString() {
        return "FindSpecialListMianDomain [sys_status=" + sys_status
                + ", api_status=" + api_status + ", info=" + info
                + ", current_time=" + current_time + ", data=" + data + "]";
    }


    public class FindMianListMianItemDoman implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<SpecialItemDomain> special_list;
        public ActionDomain next_page;
        public List<ActionDomain> actions;
    }


}
