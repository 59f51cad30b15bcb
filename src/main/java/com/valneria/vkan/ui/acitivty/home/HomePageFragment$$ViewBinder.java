/*
 * Binds the home page's tab group, its two tab buttons, the cursor views under them and the pager
 * into a HomePageFragment, and clears those six fields in unbind. Each lookup fails if the id is
 * missing or the view has another type.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.vkan.LazyViewPager;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_tp, "field 'rg_tp'");
    target.rg_tp = (RadioGroup) finder.castView(view, R.id.rg_tp, "field 'rg_tp'");
    view = finder.findRequiredView(source, R.id.rb_rec, "field 'rb_rec'");
    target.rb_rec = (RadioButton) finder.castView(view, R.id.rb_rec, "field 'rb_rec'");
    view = finder.findRequiredView(source, R.id.rb_category, "field 'rb_category'");
    target.rb_category = (RadioButton) finder.castView(view, R.id.rb_category, "field 'rb_category'");
    view = finder.findRequiredView(source, R.id.cursor_rec, "field 'cursor_rec'");
    // The cursors are plain View fields, so no cast is needed. cursor_category is bound to the id
    // cursor_categrory and vp_content to vp_find; the quoted names appear only in error messages.
    target.cursor_rec = view;
    view = finder.findRequiredView(source, R.id.cursor_categrory, "field 'cursor_category'");
    target.cursor_category = view;
    view = finder.findRequiredView(source, R.id.vp_find, "field 'vp_content'");
    target.vp_content = (LazyViewPager) finder.castView(view, R.id.vp_find, "field 'vp_content'");
  }

  @Override public void unbind(T target) {
    target.rg_tp = null;
    target.rb_rec = null;
    target.rb_category = null;
    target.cursor_rec = null;
    target.cursor_category = null;
    target.vp_content = null;
  }
}
