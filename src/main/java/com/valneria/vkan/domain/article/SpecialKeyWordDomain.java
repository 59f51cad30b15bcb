/*
 * Plain holder for search keywords, special topics and actions, each as a public list.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;

import java.util.List;

public class SpecialKeyWordDomain {
    public List<KeyWorkDomain> search_words;
    public List<SpecialDomain> special;
    public List<ActionDomain> actions;
}
