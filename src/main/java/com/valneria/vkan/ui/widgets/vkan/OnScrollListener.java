package com.valneria.vkan.ui.widgets.vkan;

/**
 * 这个监听器接口是给自定义的{@link ScrollView} 使用， 以便告知客户端滚动的情况
 */
public interface OnScrollListener {

    // 滚动的时候调用
    void onScrollChanged(int l, int t, int oldl, int oldt);

}
