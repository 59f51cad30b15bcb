/*
 * Carries a list of UserDomain users paired with a next_page ActionDomain, nested in a static Data
 * class on top of HttpResultDomain.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

public class UserListDomain extends HttpResultDomain{
    private static final long serialVersionUID = 1L;
    public Data data;
    public static class Data{
        public ActionDomain next_page;
        public List<UserDomain> user_list;
    }
}
