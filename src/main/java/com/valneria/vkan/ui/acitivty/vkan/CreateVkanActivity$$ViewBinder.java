/*
 * Binds four views of a CreateVkanActivity to its fields and clears them again. bind looks up each
 * id in the source, casts it and stores it, and fails if a required view is absent. unbind sets
 * the same four fields back to null, so the activity must not touch them afterwards.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // The id R.id.iv_back is bound to the field iv_left, so the names differ on purpose here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_back, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.tv_new_category, "field 'tv_new_category'");
    target.tv_new_category = finder.castView(view, R.id.tv_new_category, "field 'tv_new_category'");
    view = finder.findRequiredView(source, R.id.tv_title_info, "field 'tv_title_info'");
    target.tv_title_info = finder.castView(view, R.id.tv_title_info, "field 'tv_title_info'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.iv_left = null;
    target.tv_new_category = null;
    target.tv_title_info = null;
  }
}
