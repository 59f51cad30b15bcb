/*
 * Binds EditPasswdActivity's five annotated fields to views in an inflated layout and releases
 * them. bind finds each required id through the finder. The submit view and the old-password row
 * are stored as plain View with no cast, while the three password inputs are cast to EditText.
 * unbind nulls every field.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class EditPasswdActivity$$ViewBinder<T extends EditPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The iv_submit id fills the field named btn_submit.
    view = (View) finder.findRequiredView(source, R.id.iv_submit, "field 'btn_submit'");
    target.btn_submit = view;
    view = (View) finder.findRequiredView(source, R.id.ll_old_pwd, "field 'll_old_pwd'");
    target.ll_old_pwd = view;
    view = (View) finder.findRequiredView(source, R.id.et_now_passwd, "field 'et_now_passwd'");
    target.et_now_passwd = (EditText) finder.castView(view, R.id.et_now_passwd, "field 'et_now_passwd'");
    view = (View) finder.findRequiredView(source, R.id.et_passwd_first, "field 'et_passwd_first'");
    target.et_passwd_first = (EditText) finder.castView(view, R.id.et_passwd_first, "field 'et_passwd_first'");
    view = (View) finder.findRequiredView(source, R.id.et_passwd_second, "field 'et_passwd_second'");
    target.et_passwd_second = (EditText) finder.castView(view, R.id.et_passwd_second, "field 'et_passwd_second'");
  }

  @Override public void unbind(T target) {
    target.btn_submit = null;
    target.ll_old_pwd = null;
    target.et_now_passwd = null;
    target.et_passwd_first = null;
    target.et_passwd_second = null;
  }
}
