/*
 * Fills a grid cell's holder with the category image, its title and the selection background, all
 * found in the inflated item view. The holder's constructor reaches this through ButterKnife.bind.
 * unbind nulls the three fields.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanStep2$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.CreateVkanStep2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_name'");
    // iv_bg_step2 is the selection marker that the adapter shows or hides for each cell.
    view = finder.findRequiredView(source, R.id.iv_bg_step2, "field 'iv_bg_step2'");
    target.iv_bg_step2 = finder.castView(view, R.id.iv_bg_step2, "field 'iv_bg_step2'");
  }

  @Override public void unbind(T target) {
    target.iv_img = null;
    target.tv_name = null;
    target.iv_bg_step2 = null;
  }
}
