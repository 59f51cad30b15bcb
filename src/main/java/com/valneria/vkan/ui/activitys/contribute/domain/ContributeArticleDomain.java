/*
 * One page of articles that can be contributed, with count and next-page action.
 */
package com.valneria.vkan.ui.activitys.contribute.domain;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class ContributeArticleDomain {
    public String count;
    public ActionDomain next_page;

    public List<ArticleListDomain> article_list;
}
