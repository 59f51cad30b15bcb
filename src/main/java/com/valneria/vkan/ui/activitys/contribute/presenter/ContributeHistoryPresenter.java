/*
 * Declares the presenter contract for the contribution history list, typed to
 * ContributeHistoryDataDomain with no added methods.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenter;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;

public interface ContributeHistoryPresenter extends BaseRecyclePresenter<ContributeHistoryDataDomain> {

}
