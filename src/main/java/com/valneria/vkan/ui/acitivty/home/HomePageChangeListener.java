/*
 * Keeps the tab strip in step with swipes. On each page selection it restyles the tabs and tells
 * the newly current page it is visible, and it ignores scroll callbacks.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.support.v4.view.ViewPager;

/**
 * 首页ViewPager页面切换监听器
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setCurrentItem(position);
        fragment.getCurrentPage().onVisibilityChanged(true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageScrollStateChanged(int arg0) { }
}
