/*
 * Connects PreviewDialogActivity's two view fields to its layout: bind finds the pager and the
 * page-counter views by id in source and casts each one to its field type, and unbind clears both
 * fields.
 */
package com.valneria.vkan.base.photo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.MyViewPager;

public class  PreviewDialogActivity$$ViewBinder<T extends com.valneria.vkan.base.photo.PreviewDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tv_page'");
    target.tv_page = finder.castView(view, R.id.tv_page, "field 'tv_page'");
  }

  @Override
  public void unbind(T target) {
    target.viewpager = null;
    target.tv_page = null;
  }
}
