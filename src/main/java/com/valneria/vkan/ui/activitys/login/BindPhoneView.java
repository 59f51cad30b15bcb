/*
 * View contract for phone binding, with a hook that receives the bound account data.
 */
package com.valneria.vkan.ui.activitys.login;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.BindDomainData;

public interface BindPhoneView extends BaseView {
    void updateUi(BindDomainData data);
}
