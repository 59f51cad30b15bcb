/*
 * Binds the history list presenter to its view; all list loading and paging comes from
 * BaseRecyclePresenterImpl, typed by the history domain and ContributeHistoryView.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeHistoryView;

public class ContributeHistoryPresenterImpl extends BaseRecyclePresenterImpl<ContributeHistoryDataDomain, ContributeHistoryView> implements ContributeHistoryPresenter {
    public ContributeHistoryPresenterImpl(ContributeHistoryView view) {
        super(view);
    }

}
