/*
 * Declares the presenter contract for the column selection list, typed to ColDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenter;
import com.valneria.vkan.domain.contribute.ColDomain;

public interface SelectColPresenter extends BaseRecyclePresenter<ColDomain> {

}
