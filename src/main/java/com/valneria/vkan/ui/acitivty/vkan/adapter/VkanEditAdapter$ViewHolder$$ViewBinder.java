/*
 * Resolves the five views of one edit-list row by id and assigns them to the row holder's fields.
 * Unbind sets each of those fields back to null, so the holder keeps no view references
 * afterwards.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.view.View;

import com.valneria.vkan.R;

public class VkanEditAdapter$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.adapter.VkanEditAdapter.ViewHolder>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: if the inflated row layout lacks any of these ids, binding
    // stops with an error that names the field. castView converts each view to the field's
    // declared type, ImageView for the picture and TextView for the name, edit, delete and
    // initial.
    view = finder.findRequiredView(source, R.id.iv_column_img, "field 'iv_column_img'");
    target.iv_column_img = finder.castView(view, R.id.iv_column_img, "field 'iv_column_img'");
    view = finder.findRequiredView(source, R.id.tv_cloumn_name, "field 'tv_cloumn_name'");
    target.tv_cloumn_name = finder.castView(view, R.id.tv_cloumn_name, "field 'tv_cloumn_name'");
    view = finder.findRequiredView(source, R.id.tv_cloumn_edit, "field 'tv_cloumn_edit'");
    target.tv_cloumn_edit = finder.castView(view, R.id.tv_cloumn_edit, "field 'tv_cloumn_edit'");
    view = finder.findRequiredView(source, R.id.tv_cloumn_delete, "field 'tv_cloumn_delete'");
    target.tv_cloumn_delete = finder.castView(view, R.id.tv_cloumn_delete, "field 'tv_cloumn_delete'");
    view = finder.findRequiredView(source, R.id.tv_fir_name, "field 'tv_fir_name'");
    target.tv_fir_name = finder.castView(view, R.id.tv_fir_name, "field 'tv_fir_name'");
  }

  @Override public void unbind(T target) {
    target.iv_column_img = null;
    target.tv_cloumn_name = null;
    target.tv_cloumn_edit = null;
    target.tv_cloumn_delete = null;
    target.tv_fir_name = null;
  }
}
