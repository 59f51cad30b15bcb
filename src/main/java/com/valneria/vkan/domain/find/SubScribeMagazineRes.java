/*
 * Response envelope with api and system status codes, server time and info text, whose Content
 * carries a page of SubMagazineEntity items, the next-page action and other actions.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅杂志返回类
 *
 */
public class SubScribeMagazineRes implements Serializable {

    private static final long serialVersionUID = 1L;
    public int api_status;
    public int sys_status;
    public long current_time;
    public String info;
    public Content data;

    public class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActionDomain next_page;
        public List<SubMagazineEntity> magazine_list;
        public List<ActionDomain> actions;
    }
}
