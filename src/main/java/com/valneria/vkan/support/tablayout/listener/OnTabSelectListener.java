/*
 * Receives a tab's position when it is first selected and when it is selected again.
 */
package com.valneria.vkan.support.tablayout.listener;

/**
 * tab选择Listener
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
