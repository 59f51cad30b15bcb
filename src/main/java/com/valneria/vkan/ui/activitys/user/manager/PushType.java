/*
 * Input to PushFactory.create; MI is the only value it accepts.
 */
package com.valneria.vkan.ui.activitys.user.manager;

/**
 * 推送方式，目前只有小米推送。
 */
public enum PushType{
    MI
}
