package com.valneria.vkan.support.titlebar;

import android.widget.AbsListView;

/**
 * 滑动回调接口
 */

public interface ScrollAnimInterface {

    /**
     * 处理ScrollView的滑动
     * @param y
     */
    void onScroll(int y);

    /**
     * 处理ListView的滑动
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);

}
