/*
 * Supplies a tab's title plus the drawable resources shown when it is selected and when it is not.
 */
package com.valneria.vkan.support.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * 自定义TabEntity实现的接口
 */
public interface CustomTabEntity {

    public String getTabTitle();

    @DrawableRes
    public int getTabSelectedIcon();

    @DrawableRes
    public int getTabUnselectedIcon();
}
