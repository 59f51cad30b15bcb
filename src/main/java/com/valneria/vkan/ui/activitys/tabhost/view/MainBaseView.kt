package com.valneria.vkan.ui.activitys.tabhost.view

import com.valneria.vkan.base.view.BaseView
import com.valneria.vkan.ui.widgets.TabView

interface MainBaseView : BaseView {

    /**
     * 添加红点数量
     *
     * @param index    添加的标下标
     * @param count    添加的数量
     */
    fun addCount(index: Int, count: Int)

    /**
     * 显示Tips
     */
    fun showTips(index: Int, msg: String)

    /**
     * Result is nullable, so callers must handle an index without a tab.
     */
    fun getTab(index: Int): TabView?

}
