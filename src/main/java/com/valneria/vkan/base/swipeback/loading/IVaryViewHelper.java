/*
 * Contract for swapping a page's current layout for another view, such as a loading state, and
 * restoring the original.
 */
package com.valneria.vkan.base.swipeback.loading;

import android.content.Context;
import android.view.View;

/**
 * 页面加载状态管理.
 */
public interface IVaryViewHelper {
    void restoreView();

    View getCurrentLayout();

    /**
     * 替换新的View
     *
     * @param layoutId
     */
    View inflate(int layoutId);

    void showLayout(View view);

    View getView();

    Context getContext();
}
