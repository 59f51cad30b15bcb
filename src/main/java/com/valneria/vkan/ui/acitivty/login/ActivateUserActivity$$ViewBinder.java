/*
 * Binds the activity's ten annotated view fields from a layout source and clears them again. bind
 * looks up each view by its resource id through the ButterKnife Finder, casts it to the field's
 * type, and assigns it to the target. unbind sets every one of those fields back to null so the
 * activity no longer holds the views.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ActivateUserActivity$$ViewBinder<T extends ActivateUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // description names the field in ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.et_phonenumber, "field 'et_phonenumber'");
    target.et_phonenumber = finder.castView(view, R.id.et_phonenumber, "field 'et_phonenumber'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_third_login, "field 'tv_third_login'");
    target.tv_third_login = finder.castView(view, R.id.tv_third_login, "field 'tv_third_login'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'll_agree'");
    // No cast is needed here because ll_agree is declared as a plain View.
    target.ll_agree = view;
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.ll_agreement, "field 'll_agreement'");
    target.ll_agreement = finder.castView(view, R.id.ll_agreement, "field 'll_agreement'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the ten fields that bind assigned, in the same order.
    target.btn_get_code = null;
    target.btn_submit = null;
    target.et_phonenumber = null;
    target.et_pwd = null;
    target.et_code = null;
    target.tv_third_login = null;
    target.tv_intro = null;
    target.ll_agree = null;
    target.cb_agree = null;
    target.ll_agreement = null;
  }
}
