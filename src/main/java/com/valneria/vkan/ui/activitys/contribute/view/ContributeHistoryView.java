/*
 * Contribution history view: the paged list contract typed to ContributeHistoryDataDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;

public interface ContributeHistoryView extends BaseRecycleView<ContributeHistoryDataDomain> {
}
