/*
 * Binds the four views of one grid cell to the grid holder's fields by id, and clears those fields
 * on unbind.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.view.View;

import com.valneria.vkan.R;

public class VkanMainGirdAdapter$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.adapter.VkanMainGirdAdapter.ViewHolder>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All lookups are required: a missing id stops binding with an error naming the field.
    // castView yields an ImageView for the picture and TextViews for the count, the name and the
    // initial.
    view = finder.findRequiredView(source, R.id.iv_column_img, "field 'iv_column_img'");
    target.iv_column_img = finder.castView(view, R.id.iv_column_img, "field 'iv_column_img'");
    view = finder.findRequiredView(source, R.id.tv_column_count, "field 'tv_column_count'");
    target.tv_column_count = finder.castView(view, R.id.tv_column_count, "field 'tv_column_count'");
    view = finder.findRequiredView(source, R.id.tv_column_name, "field 'tv_column_name'");
    target.tv_column_name = finder.castView(view, R.id.tv_column_name, "field 'tv_column_name'");
    view = finder.findRequiredView(source, R.id.tv_fir_name, "field 'tv_fir_name'");
    target.tv_fir_name = finder.castView(view, R.id.tv_fir_name, "field 'tv_fir_name'");
  }

  @Override public void unbind(T target) {
    target.iv_column_img = null;
    target.tv_column_count = null;
    target.tv_column_name = null;
    target.tv_fir_name = null;
  }
}
