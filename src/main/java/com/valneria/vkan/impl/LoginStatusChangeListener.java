/*
 * Callback told whether the user is now logged in or out.
 */
package com.valneria.vkan.impl;

public interface LoginStatusChangeListener {
    void statusChanged(boolean isLogin);
}
