/*
 * Minimal presenter for the multi-step contribute screen that only passes its view to
 * BasePresenterImpl and adds no behaviour of its own.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeView;

public class ContributePresenter extends BasePresenterImpl<ContributeView> {
    public ContributePresenter(ContributeView view) {
        super(view);
    }
}
