package com.valneria.vkan.base.swipeback;

/**
 * Implemented by activities that can be closed with a swipe gesture.
 */
public interface SwipeBackActivityBase {


    /**
     * 设置是否可以滑动退出
     *
     * @param enable
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 滑动关闭当前 Activity
     */
    void scrollToFinishActivity();


    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();


}
