/*
 * Push channel hooks; PushFactory returns MiPush as the only implementation.
 */
package com.valneria.vkan.ui.activitys.user.manager;

public interface PushServe {

    /**
     * 注册
     */
    void register();

    /**
     * 注销
     */
    void unregister();
}
