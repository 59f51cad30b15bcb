/*
 * Callbacks for a phone registration screen: read the phone number and code, toggle the get-code
 * button, show countdown text and signal a successful login.
 */
package com.valneria.vkan.ui.activitys.login.view;

import com.valneria.vkan.base.view.BaseView;

public interface RegisterView extends BaseView{
    void setPhoneNum(String num);

    String getCode();

    String getPhoneNum();

    void setGetCodeClickable(boolean clickable);

    void setCutDownText(String text);

    void onLoginSuccess();
}
