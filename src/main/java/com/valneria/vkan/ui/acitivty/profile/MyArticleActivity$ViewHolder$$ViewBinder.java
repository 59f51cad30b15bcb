/*
 * Binds the fourteen views of one article row into a MyArticleActivity.ViewHolder; the holder's
 * constructor calls ButterKnife.bind, which reaches this binder, and ArticleAdapter builds one
 * holder per newly inflated row. bind assigns fields in a fixed sequence and unbind clears the
 * same fields, so a field added to ViewHolder needs a matching pair here or it stays null.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class MyArticleActivity$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.profile.MyArticleActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds the view by id in source and casts it to the field's declared type. The quoted
   * text only labels the field in the failure message, so a missing id or a view of another type
   * aborts binding at that field, and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rec, "field 'tv_rec'");
    target.tv_rec = finder.castView(view, R.id.tv_rec, "field 'tv_rec'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tv_from'");
    target.tv_from = finder.castView(view, R.id.tv_from, "field 'tv_from'");
    view = finder.findRequiredView(source, R.id.red_line, "field 'red_line'");
    target.red_line = finder.castView(view, R.id.red_line, "field 'red_line'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    view = finder.findRequiredView(source, R.id.tv_article_time, "field 'tv_article_time'");
    target.tv_article_time = finder.castView(view, R.id.tv_article_time, "field 'tv_article_time'");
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
  }

  /**
   * Nulls all fourteen fields so the holder no longer holds the row's views; any use after this
   * needs a new bind.
   */
  @Override public void unbind(T target) {
    target.tv_rec = null;
    target.tv_from = null;
    target.red_line = null;
    target.tv_title = null;
    target.tv_vkan_name = null;
    target.tv_article_time = null;
    target.ll_vkan_opreate = null;
    target.share = null;
    target.edit = null;
    target.delete = null;
    target.btn_open = null;
    target.add = null;
    target.prise = null;
    target.iv_is_star = null;
  }
}
