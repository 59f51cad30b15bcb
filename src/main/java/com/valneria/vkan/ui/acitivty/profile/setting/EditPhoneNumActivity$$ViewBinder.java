/*
 * Wires the four views of EditPhoneNumActivity into its fields and clears them again. bind finds
 * each id in source through findRequiredView and casts it to the field's type, so a layout lacking
 * any of the ids stops binding; unbind sets the same four fields back to null.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class EditPhoneNumActivity$$ViewBinder<T extends EditPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
    // The btn_submit field takes the view with id iv_submit, not an id matching its name.
    view = finder.findRequiredView(source, R.id.iv_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.iv_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'et_phonenumber'");
    target.et_phonenumber = finder.castView(view, R.id.et_phoneNumber, "field 'et_phonenumber'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
  }

  @Override public void unbind(T target) {
    target.btn_get_code = null;
    target.btn_submit = null;
    target.et_phonenumber = null;
    target.et_code = null;
  }
}
