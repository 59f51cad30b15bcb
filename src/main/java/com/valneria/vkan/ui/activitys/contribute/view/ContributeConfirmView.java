/*
 * Declares the callbacks through which the confirm presenter reports either a successful
 * confirmation result or a failure message.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ConfirmDataDomain;

public interface ContributeConfirmView extends BaseView {
    void succeeded(ResultDomain<ConfirmDataDomain> confirmDomain);

    void failed(String info);

}
