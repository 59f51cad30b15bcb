/*
 * A result whose static nested data holds actions and a list of SpecialEntity items.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class UserTopicDomain extends HttpResultDomain{
    public Data data;

    public static class Data{
        public List<ActionDomain> actions;

        public List<SpecialEntity> special_list;

    }
}
