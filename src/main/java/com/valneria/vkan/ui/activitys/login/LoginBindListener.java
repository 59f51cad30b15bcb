/*
 * Callbacks for a login or bind step: start, success tag, failure message.
 */
package com.valneria.vkan.ui.activitys.login;

public interface LoginBindListener {
    void onPrepare();

    void onSuccess(String tag);

    void onFailure(String string);
}
