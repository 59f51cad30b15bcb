/*
 * Connects the five widget fields of SubscribeFragment to views in an inflated layout. bind looks
 * up each id on the given source and casts it to the field's type, and unbind clears the same
 * fields. The fragment's @Bind annotations and these ids must stay in step.
 */
package com.valneria.vkan.ui.acitivty.subscribe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SubscribeFragment$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.subscribe.SubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so the source layout must contain every one of these ids. The
    // quoted field name labels the failure message.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_hot_weikan, "field 'll_hot_weikan'");
    target.ll_hot_weikan = (LinearLayout) finder.castView(view, R.id.ll_hot_weikan, "field 'll_hot_weikan'");
    view = (View) finder.findRequiredView(source, R.id.et_search_input, "field 'et_search_input'");
    target.et_search_input = (EditText) finder.castView(view, R.id.et_search_input, "field 'et_search_input'");
    view = (View) finder.findRequiredView(source, R.id.ll_emptysub, "field 'll_emptysub'");
    target.ll_emptysub = (LinearLayout) finder.castView(view, R.id.ll_emptysub, "field 'll_emptysub'");
    view = (View) finder.findRequiredView(source, R.id.tv_sub_vkan, "field 'tv_sub_vkan'");
    target.tv_sub_vkan = (TextView) finder.castView(view, R.id.tv_sub_vkan, "field 'tv_sub_vkan'");
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every bound field so the fragment drops its references to the views.
    target.ll_hot_weikan = null;
    target.et_search_input = null;
    target.ll_emptysub = null;
    target.tv_sub_vkan = null;
    target.iv_delete = null;
  }
}
