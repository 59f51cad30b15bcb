/*
 * Copies the two text views of an inflated search row into an ArticleSearchAdapter.ViewHolder, and
 * clears them again. The holder's constructor calls ButterKnife.bind, which leads to bind here.
 * unbind sets both fields back to null.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleSearchAdapter$ViewHolder$$ViewBinder<T extends ArticleSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the row has no view with this id, so the row layout must define
    // both ids.
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tv_article_title'");
    target.tv_article_title = finder.castView(view, R.id.tv_article_title, "field 'tv_article_title'");
    view = finder.findRequiredView(source, R.id.tv_article_from, "field 'tv_article_from'");
    target.tv_article_from = finder.castView(view, R.id.tv_article_from, "field 'tv_article_from'");
  }

  @Override public void unbind(T target) {
    target.tv_article_title = null;
    target.tv_article_from = null;
  }
}
