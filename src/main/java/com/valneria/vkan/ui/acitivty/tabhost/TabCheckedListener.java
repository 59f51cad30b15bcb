/*
 * When a tab in the radio group is checked, hides the soft keyboard and hands the checked id to
 * the main tab activity's switchPage.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.widget.RadioGroup;

import com.zalvolor.app.sdk.tool.ViewTool;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MainTabActivity activity;


    TabCheckedListener(MainTabActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ViewTool.onHideInputSoftKeyboard(activity);

        activity.switchPage(checkedId);
    }
}
