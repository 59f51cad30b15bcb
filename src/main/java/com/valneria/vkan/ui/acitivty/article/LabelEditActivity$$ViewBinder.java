/*
 * Fills the tv_right, iv_right and et_label fields of a LabelEditActivity from its view tree and
 * clears them again on unbind. Every view is required, so ButterKnife fails with the field
 * description when an id is missing from the layout.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class LabelEditActivity$$ViewBinder<T extends LabelEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.et_label, "field 'et_label'");
    target.et_label = finder.castView(view, R.id.et_label, "field 'et_label'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.tv_right = null;
    target.iv_right = null;
    target.et_label = null;
  }
}
