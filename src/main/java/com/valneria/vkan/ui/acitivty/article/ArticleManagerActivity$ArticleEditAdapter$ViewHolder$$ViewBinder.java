/*
 * Wires the three views of an article-edit row into its ViewHolder fields and releases them again:
 * bind looks each view up by id in the source, casts it and stores it in the matching field, and
 * unbind sets all three fields back to null.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleManagerActivity$ArticleEditAdapter$ViewHolder$$ViewBinder<T extends ArticleManagerActivity.ArticleEditAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife fails with the given field description when the id is
   * absent from the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tv_article_title'");
    target.tv_article_title = finder.castView(view, R.id.tv_article_title, "field 'tv_article_title'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.tv_article_title = null;
    target.iv_edit = null;
    target.delete = null;
  }
}
