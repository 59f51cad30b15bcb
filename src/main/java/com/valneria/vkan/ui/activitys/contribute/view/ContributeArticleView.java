/*
 * Article list view: the paged list contract typed to ContributeArticleDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.ui.activitys.contribute.domain.ContributeArticleDomain;

public interface ContributeArticleView extends BaseRecycleView<ContributeArticleDomain> {

}
