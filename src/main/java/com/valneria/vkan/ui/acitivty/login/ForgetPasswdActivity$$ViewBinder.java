/*
 * Wires the password-reset screen's view fields to the views in its layout and later releases
 * them. bind looks up each id through the finder, casts it to the field's declared type and stores
 * it on the target. unbind sets the same seven fields back to null, so bind must run before any
 * field is read, and unbind only after the screen stops using them.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ForgetPasswdActivity$$ViewBinder<T extends ForgetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so each field here
    // is either set or binding stops. The quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.et_phonenumber, "field 'et_phonenumber'");
    target.et_phonenumber = finder.castView(view, R.id.et_phonenumber, "field 'et_phonenumber'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_passwd_first, "field 'et_passwd_first'");
    target.et_passwd_first = finder.castView(view, R.id.et_passwd_first, "field 'et_passwd_first'");
    view = finder.findRequiredView(source, R.id.et_passwd_second, "field 'et_passwd_second'");
    target.et_passwd_second = finder.castView(view, R.id.et_passwd_second, "field 'et_passwd_second'");
    view = finder.findRequiredView(source, R.id.ll_verify, "field 'll_verify'");
    target.ll_verify = view;
  }

  @Override public void unbind(T target) {
    target.btn_get_code = null;
    target.btn_submit = null;
    target.et_phonenumber = null;
    target.et_code = null;
    target.et_passwd_first = null;
    target.et_passwd_second = null;
    target.ll_verify = null;
  }
}
