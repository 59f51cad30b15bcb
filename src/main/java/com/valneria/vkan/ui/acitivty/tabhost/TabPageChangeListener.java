/*
 * When a new pager page is selected, hides the soft keyboard and passes the page position to the
 * main tab activity's switchTab. The scroll callbacks are left empty.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.support.v4.view.ViewPager;

import com.zalvolor.app.sdk.tool.ViewTool;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainTabActivity activity;


    TabPageChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int position) {
        ViewTool.onHideInputSoftKeyboard(activity);

        activity.switchTab(position);
    }
}
