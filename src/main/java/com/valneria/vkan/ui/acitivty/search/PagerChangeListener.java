package com.valneria.vkan.ui.acitivty.search;

import android.support.v4.view.ViewPager;

/**
 * Only page selection matters here. It forwards the new position to switchTab, which syncs
 * the current page and the radio buttons, and scroll callbacks are ignored.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final SearchResultActivity activity;

    PagerChangeListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
