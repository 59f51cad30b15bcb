/*
 * Copies each view found in the login layout into the matching field of a LoginActivity, and
 * clears those fields again on unbind. bind looks up every id with findRequiredView, so a missing
 * view stops binding instead of leaving a null field. Fields typed as Button, TextView or EditText
 * go through castView, while fields declared as plain View take the found view directly. unbind
 * nulls the same nine fields so the activity no longer holds the view tree.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument describes the field and is used in the error message when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tv_forget'");
    target.tv_forget = view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.btn_login_sina, "field 'btn_login_sina'");
    target.btn_login_sina = view;
    view = finder.findRequiredView(source, R.id.btn_login_weixin, "field 'btn_login_weixin'");
    target.btn_login_weixin = view;
    view = finder.findRequiredView(source, R.id.btn_login_qq, "field 'btn_login_qq'");
    target.btn_login_qq = view;
    view = finder.findRequiredView(source, R.id.ll_other_type, "field 'll_other_type'");
    target.ll_other_type = view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.et_passwd, "field 'et_passwd'");
    target.et_passwd = finder.castView(view, R.id.et_passwd, "field 'et_passwd'");
  }

  @Override public void unbind(T target) {
    target.tv_register = null;
    target.tv_forget = null;
    target.btn_login = null;
    target.btn_login_sina = null;
    target.btn_login_weixin = null;
    target.btn_login_qq = null;
    target.ll_other_type = null;
    target.et_username = null;
    target.et_passwd = null;
  }
}
