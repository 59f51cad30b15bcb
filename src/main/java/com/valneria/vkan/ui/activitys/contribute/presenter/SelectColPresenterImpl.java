/*
 * Binds the column selection presenter to SelectColView; list loading and paging come entirely
 * from BaseRecyclePresenterImpl typed to ColDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BaseRecyclePresenterImpl;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.view.SelectColView;

public class SelectColPresenterImpl extends BaseRecyclePresenterImpl<ColDomain, SelectColView> implements SelectColPresenter {
    public SelectColPresenterImpl(SelectColView view) {
        super(view);
    }
}
