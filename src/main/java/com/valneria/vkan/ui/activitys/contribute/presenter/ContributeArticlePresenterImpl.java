/*
 * Binds the article list presenter to its view; all list loading and paging comes from
 * BaseRecyclePresenterImpl, typed by the article domain and ContributeArticleView.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeArticleDomain;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeArticleView;

public class ContributeArticlePresenterImpl extends BaseRecyclePresenterImpl<ContributeArticleDomain, ContributeArticleView> implements ContributeArticlePresenter {
    public ContributeArticlePresenterImpl(ContributeArticleView view) {
        super(view);
    }

}
