/*
 * Fills a MyArticleActivity.DateHolder with the date label, article count, nested article list and
 * time bar of one date-group row, and DateHolder's constructor triggers it through
 * ButterKnife.bind. Each view is required and cast to its field type, so a row layout missing any
 * of the four ids fails on bind, and unbind nulls the four fields again.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class MyArticleActivity$DateHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.profile.MyArticleActivity.DateHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pub_time, "field 'tv_pub_time'");
    target.tv_pub_time = finder.castView(view, R.id.tv_pub_time, "field 'tv_pub_time'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.article_list, "field 'article_list'");
    target.article_list = finder.castView(view, R.id.article_list, "field 'article_list'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
  }

  @Override public void unbind(T target) {
    target.tv_pub_time = null;
    target.tv_count = null;
    target.article_list = null;
    target.ll_time = null;
  }
}
