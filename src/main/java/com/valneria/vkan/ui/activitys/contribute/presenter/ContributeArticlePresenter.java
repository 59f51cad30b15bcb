/*
 * Declares the presenter contract for the article list, adding nothing beyond the generic recycle
 * presenter typed to ContributeArticleDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenter;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeArticleDomain;

public interface ContributeArticlePresenter extends BaseRecyclePresenter<ContributeArticleDomain> {

}
