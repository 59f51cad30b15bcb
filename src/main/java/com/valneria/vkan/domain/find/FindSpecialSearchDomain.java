/*
 * Search response for specials: it declares its four status fields itself instead of inheriting
 * them, and data holds the matched articles and next_page.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class FindSpecialSearchDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;

    public SearchDaomain data;

    /**
     * Inner class, so an instance needs an enclosing FindSpecialSearchDomain, and serializing it
     * writes that outer object too.
     */
    public class SearchDaomain implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<SearchDomain> article_list;
        public ActionDomain next_page;

    }
}
