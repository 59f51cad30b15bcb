package com.valneria.vkan.ui.widgets.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the type of the scrollable root returned by getPullRootView.
 */
public interface IPullToZoom<T extends View> {


    /**
     * Whether it is Parallax Scroll Listener
     */
    public abstract boolean isParallax();


    /**
     * Whether to enable Pull To Zoom
     */
    public abstract boolean isPullToZoomEnabled();

    public abstract boolean isHideHeader();

    /**
     *
     * 是否正在执行放大效果
     */
    public abstract boolean isZooming();
    /**
     *
     * 获取Header
     */
    public abstract View getHeaderView();

    /**
     *
     * 获取Zoom View
     */
    public abstract View getZoomView();

    /**
     * Returns the scrolling root as T, so callers can use its type-specific API without casting.
     */
    public abstract T getPullRootView();

    /**
     * This sets the options for this to be resolved in subclasses.
     *
     * @param a - the TypedArray that is the result of
     * obtainStyledAttributes(attrs, R.styleable.{something}).
     * This is to be resolved in subclasses.
     */
    public abstract void handleStyledAttributes(TypedArray a);

}
