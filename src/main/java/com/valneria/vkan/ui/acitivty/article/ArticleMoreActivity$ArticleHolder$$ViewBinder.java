/*
 * Binds the fourteen views of one article row to the matching fields of an ArticleHolder, and
 * clears them again. bind looks up each id in source through the ButterKnife Finder, which throws
 * when a required view is absent, and then casts the view to the field's type. unbind sets every
 * field back to null. ArticleHolder's constructor reaches this code through ButterKnife.bind, so
 * the ids here must match both the annotations on ArticleHolder and the article row layout that
 * ArticleAdapter inflates.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleMoreActivity$ArticleHolder$$ViewBinder<T extends ArticleMoreActivity.ArticleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing from source.
    // castView uses it again if the found view is not of the field's type.
    view = finder.findRequiredView(source, R.id.tv_rec, "field 'tv_rec'");
    target.tv_rec = finder.castView(view, R.id.tv_rec, "field 'tv_rec'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'tv_view_count'");
    target.tv_view_count = finder.castView(view, R.id.tv_view_count, "field 'tv_view_count'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tv_from'");
    target.tv_from = finder.castView(view, R.id.tv_from, "field 'tv_from'");
    view = finder.findRequiredView(source, R.id.ll_vkan_opreate, "field 'll_vkan_opreate'");
    target.ll_vkan_opreate = finder.castView(view, R.id.ll_vkan_opreate, "field 'll_vkan_opreate'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.btn_open, "field 'btn_open'");
    target.btn_open = finder.castView(view, R.id.btn_open, "field 'btn_open'");
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view = finder.findRequiredView(source, R.id.prise, "field 'prise'");
    target.prise = finder.castView(view, R.id.prise, "field 'prise'");
    view = finder.findRequiredView(source, R.id.iv_is_star, "field 'iv_is_star'");
    target.iv_is_star = finder.castView(view, R.id.iv_is_star, "field 'iv_is_star'");
    view = finder.findRequiredView(source, R.id.red_line, "field 'red_line'");
    target.red_line = finder.castView(view, R.id.red_line, "field 'red_line'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the holder's references to the row's views. After this the holder
    // must be bound again before its fields are read.
    target.tv_rec = null;
    target.tv_title = null;
    target.tv_view_count = null;
    target.tv_time = null;
    target.tv_from = null;
    target.ll_vkan_opreate = null;
    target.share = null;
    target.edit = null;
    target.delete = null;
    target.btn_open = null;
    target.add = null;
    target.prise = null;
    target.iv_is_star = null;
    target.red_line = null;
  }
}
