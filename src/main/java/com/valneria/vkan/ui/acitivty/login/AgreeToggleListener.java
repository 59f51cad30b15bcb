/*
 * Click listener that inverts the owning activity's cb_agree checkbox on every click, whatever
 * view it is attached to.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

class AgreeToggleListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    AgreeToggleListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cb_agree.setChecked(!activity.cb_agree.isChecked());

    }


}
