/*
 * Binds the six views of the column add and edit dialog onto a VkanEditActivity.DialogViewHolder,
 * and nulls them on unbind. The holder's constructor calls bind with the inflated dialog view as
 * the source, so lookups search only that view tree.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class VkanEditActivity$DialogViewHolder$$ViewBinder<T extends VkanEditActivity.DialogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is looked up as required and then cast to the field type. A missing id stops
    // binding with the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tv_dialog_title'");
    target.tv_dialog_title = finder.castView(view, R.id.tv_dialog_title, "field 'tv_dialog_title'");
    view = finder.findRequiredView(source, R.id.et_column_name, "field 'et_column_name'");
    target.et_column_name = finder.castView(view, R.id.et_column_name, "field 'et_column_name'");
    view = finder.findRequiredView(source, R.id.iv_column_img, "field 'iv_column_img'");
    target.iv_column_img = finder.castView(view, R.id.iv_column_img, "field 'iv_column_img'");
    view = finder.findRequiredView(source, R.id.iv_colse, "field 'iv_colse'");
    target.iv_colse = finder.castView(view, R.id.iv_colse, "field 'iv_colse'");
    view = finder.findRequiredView(source, R.id.iv_camare_pic, "field 'iv_camare_pic'");
    target.iv_camare_pic = finder.castView(view, R.id.iv_camare_pic, "field 'iv_camare_pic'");
    view = finder.findRequiredView(source, R.id.tv_confirm_change, "field 'tv_confirm_change'");
    target.tv_confirm_change = finder.castView(view, R.id.tv_confirm_change, "field 'tv_confirm_change'");
  }

  /**
   * Clears all six references, so the holder no longer keeps the dialog's views.
   */
  @Override public void unbind(T target) {
    target.tv_dialog_title = null;
    target.et_column_name = null;
    target.iv_column_img = null;
    target.iv_colse = null;
    target.iv_camare_pic = null;
    target.tv_confirm_change = null;
  }
}
