/*
 * Looks up six views of a MySubActivity through the ButterKnife finder and writes them into its
 * fields, casting the pager, the radio group and the two radio buttons to their types and keeping
 * the two cursor views as plain View. unbind nulls every one of those fields so the activity no
 * longer holds the views.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.vkan.LazyViewPager;

public class MySubActivity$$ViewBinder<T extends  MySubActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind when an id is missing from the source; the last string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = finder.<LazyViewPager>castView(view, R.id.vp_content, "field 'vp_content'");
    view = finder.findRequiredView(source, R.id.rg_tp, "field 'rg_tp'");
    target.rg_tp = finder.<RadioGroup>castView(view, R.id.rg_tp, "field 'rg_tp'");
    view = finder.findRequiredView(source, R.id.rb_rec, "field 'rb_rec'");
    target.rb_rec = finder.<RadioButton>castView(view, R.id.rb_rec, "field 'rb_rec'");
    view = finder.findRequiredView(source, R.id.rb_category, "field 'rb_category'");
    target.rb_category = finder.<RadioButton>castView(view, R.id.rb_category, "field 'rb_category'");
    view = finder.findRequiredView(source, R.id.cursor_rec, "field 'cursor_rec'");
    target.cursor_rec = view;
    // The layout id keeps its own spelling, cursor_categrory, while the field it fills is
    // cursor_category.
    view = finder.findRequiredView(source, R.id.cursor_categrory, "field 'cursor_category'");
    target.cursor_category = view;
  }

  @Override
  public void unbind(T target) {
    target.vp_content = null;
    target.rg_tp = null;
    target.rb_rec = null;
    target.rb_category = null;
    target.cursor_rec = null;
    target.cursor_category = null;
  }
}
