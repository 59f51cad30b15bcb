/*
 * Top-level find response: it declares its own status fields and wraps the payload in data. The
 * payload holds special, user and magazine lists plus actions.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 发现 顶层domain
 */
public class FindMianDomain implements Serializable {


    private static final long serialVersionUID = 1L;

    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public NewFindMianContentDoman data;

    /**
     * Inner, serializable class: serializing it also writes the enclosing FindMianDomain, and
     * creating one needs an outer instance.
     */
    public class NewFindMianContentDoman implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<NewSpecialListDomain> special_list;
        public List<UserListDaomain> user_list;
        public List<ActionDomain> actions;

        public List<AgazineListListDomain> magazine_list;
    }

}
