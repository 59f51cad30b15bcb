/*
 * Turns the tag-based success into a no-op and requires a profile-based success instead.
 */
package com.valneria.vkan.ui.activitys.login;

import com.valneria.vkan.domain.profile.LoginInfoDomain;

public abstract class LoginListener implements LoginBindListener {
    @Override
    public void onSuccess(String tag) {

    }

    public abstract void onSuccess(LoginInfoDomain domain);
}
