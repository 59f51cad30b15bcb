/*
 * Looks up the three views the preview screen marks with @Bind by id and stores them in that
 * activity's fields, then clears those fields again on unbind.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.R;

public class VkanPreviewActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.VkanPreviewActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the source has no view with this id, binding stops with an error
    // naming the field. castView then returns the view as the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.imgtv, "field 'imgtv'");
    target.imgtv = finder.castView(view, R.id.imgtv, "field 'imgtv'");
  }

  @Override public void unbind(T target) {
    target.tv_left = null;
    target.iv_right = null;
    target.imgtv = null;
  }
}
