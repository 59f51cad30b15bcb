/*
 * Pairs a list of actions with a list of specials.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class ListSpecialEntity{
    public List<ActionDomain> actions;
    public List<SpecialDomain> special_list;
}
