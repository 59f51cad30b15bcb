/*
 * Contract for attaching and removing an OnScrollListener on a scrolling view.
 */
package com.valneria.vkan.ui.widgets.vkan;

public interface ScrollView {

    // 设置滚动监听器
    void setOnScrollListener(OnScrollListener onScrollListener);
    // 移除滚动监听器
    void removeScrollListener();

}
