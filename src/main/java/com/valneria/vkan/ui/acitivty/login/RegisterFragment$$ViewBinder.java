/*
 * Binds the five views of a RegisterFragment to its fields and clears them again. bind looks each
 * view up by resource id in the source and casts it to the field's type. A missing view makes the
 * finder fail with the quoted field description. unbind sets the same fields back to null.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    // The et_pwd id is stored in the et_password field, so the description names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_pwd, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'et_phoneNumber'");
    target.et_phoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'et_phoneNumber'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
  }

  /**
   * Clearing the fields makes tv_get_code null, which the countdown handler checks before each
   * tick.
   */
  @Override public void unbind(T target) {
    target.tv_register = null;
    target.tv_get_code = null;
    target.et_password = null;
    target.et_phoneNumber = null;
    target.et_code = null;
  }
}
