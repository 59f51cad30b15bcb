/*
 * Looks up each of the six views the first creation step needs in the source by resource id, casts
 * it to the type of the matching fragment field and stores it there. findRequiredView fails with a
 * message naming the field when an id is absent from the layout. unbind nulls the same six fields,
 * so the fragment stops holding the views.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanStep1$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.CreateVkanStep1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_next_step is also the Next button id in the second step's layout, so both steps bind a
    // field to the same id in their own views.
    view = finder.findRequiredView(source, R.id.tv_next_step, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next_step, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.iv_vkan_user, "field 'iv_user'");
    target.iv_user = finder.castView(view, R.id.iv_vkan_user, "field 'iv_user'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    view = finder.findRequiredView(source, R.id.et_vkan_name, "field 'et_vkan_name'");
    target.et_vkan_name = finder.castView(view, R.id.et_vkan_name, "field 'et_vkan_name'");
    view = finder.findRequiredView(source, R.id.et_vkan_desc, "field 'et_vkan_desc'");
    target.et_vkan_desc = finder.castView(view, R.id.et_vkan_desc, "field 'et_vkan_desc'");
  }

  /**
   * After this runs, any use of these fields throws a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_next = null;
    target.iv_user = null;
    target.iv_vkan_img = null;
    target.tv_vkan_name = null;
    target.et_vkan_name = null;
    target.et_vkan_desc = null;
  }
}
