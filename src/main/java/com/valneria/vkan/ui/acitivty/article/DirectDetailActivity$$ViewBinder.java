/*
 * Binds the three views DirectDetailActivity needs from the inflated layout into its
 * package-visible fields, and clears them again on unbind. Each lookup goes through
 * findRequiredView, so if an id is missing, binding fails with the quoted field name in the
 * message. castView converts each view to the field's declared type.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class DirectDetailActivity$$ViewBinder<T extends DirectDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_directDetail, "field 'iv_directDetail'");
    target.iv_directDetail = finder.castView(view, R.id.iv_directDetail, "field 'iv_directDetail'");
    view = finder.findRequiredView(source, R.id.tv_title_info, "field 'tv_title_info'");
    target.tv_title_info = finder.castView(view, R.id.tv_title_info, "field 'tv_title_info'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  /**
   * Nulls the same three fields that bind filled, so the activity stops holding references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.iv_directDetail = null;
    target.tv_title_info = null;
    target.iv_back = null;
  }
}
