/*
 * Wires the four views that LoginFragment reads from its inflated layout into the fragment's
 * fields, and clears them again in unbind. bind must run before any of those fields is used, and
 * unbind drops the references so the fragment no longer holds the view tree.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent, so a layout
    // missing any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password'");
    target.tv_forget_password = finder.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'");
  }

  @Override public void unbind(T target) {
    target.et_phone_number = null;
    target.et_password = null;
    target.tv_login = null;
    target.tv_forget_password = null;
  }
}
