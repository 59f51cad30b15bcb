/*
 * Wires the views of one MagazineAdapter row into its holder. bind looks up four views by id and
 * assigns them to the holder fields, and unbind sets those fields back to null.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class MagazineAdapter$ViewHolder$$ViewBinder<T extends MagazineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    view = finder.findRequiredView(source, R.id.tv_vkan_desc, "field 'tv_vkan_desc'");
    target.tv_vkan_desc = finder.castView(view, R.id.tv_vkan_desc, "field 'tv_vkan_desc'");
    // The subscribe button field is filled from the view with id tv_update_time, matching the
    // @Bind on the holder, while the message text names tv_btn_sub.
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tv_btn_sub'");
    target.tv_btn_sub = finder.castView(view, R.id.tv_update_time, "field 'tv_btn_sub'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_vkan_name = null;
    target.iv_vkan_img = null;
    target.tv_vkan_desc = null;
    target.tv_btn_sub = null;
  }
}
