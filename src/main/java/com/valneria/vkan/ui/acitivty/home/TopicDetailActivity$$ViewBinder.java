/*
 * ButterKnife view binder for the topic detail screen. bind looks up four views by id in the
 * source and casts each one into the matching field of the target activity; unbind sets those
 * fields back to null.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the text names the field
    // in that error; castView then checks the view's type against the field.
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = (View) finder.findRequiredView(source, R.id.iv_submit, "field 'iv_submit'");
    target.iv_submit = (ImageView) finder.castView(view, R.id.iv_submit, "field 'iv_submit'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Clearing the fields stops the binder's target from holding views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewpager = null;
    target.iv_submit = null;
    target.tv_title = null;
  }
}
