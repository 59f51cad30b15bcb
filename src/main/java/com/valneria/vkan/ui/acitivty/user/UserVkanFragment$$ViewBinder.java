/*
 * Binds the empty-state image and message views from the source into a UserVkanFragment's fields;
 * the finder takes each view id with a field description for its error text.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class UserVkanFragment$$ViewBinder<T extends UserVkanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_empty_img, "field 'ivEmptyImg'");
    target.ivEmptyImg = (ImageView) finder.castView(view, R.id.iv_empty_img, "field 'ivEmptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'");
    target.tvEmptyMsg = (TextView) finder.castView(view, R.id.tv_empty_msg, "field 'tvEmptyMsg'");
  }

  /**
   * Nulls both fields so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivEmptyImg = null;
    target.tvEmptyMsg = null;
  }
}
