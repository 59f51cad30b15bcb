package com.valneria.vkan.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 头部/底部 View：BaseRecyclerViewAdapter 在数据前后各加的一行。
 * onCreateView 创建这一行的 View，onBindView 在这一行每次绑定时调用。
 */
public interface ItemView {

    View onCreateView(ViewGroup parent);

    void onBindView(View headerView);
}
