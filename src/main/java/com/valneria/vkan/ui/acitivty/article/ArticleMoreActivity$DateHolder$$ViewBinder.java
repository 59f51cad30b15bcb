/*
 * Fills a DateHolder's four fields (date label, article count, nested article list and date row)
 * by looking up each id in source and casting it to the field's type, throwing if a required view
 * is missing. unbind nulls all four. The ids must match DateHolder's annotations and the
 * date-group row layout.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleMoreActivity$DateHolder$$ViewBinder<T extends ArticleMoreActivity.DateHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
