/*
 * Connects the seven views of one article row to a SpecialArticleManager.ViewHolder and releases
 * them again. ButterKnife finds this class by its name when the holder's constructor calls
 * ButterKnife.bind. bind looks up each id in the inflated row and casts the result to the field's
 * declared type, and unbind clears the same fields.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SpecialArticleManager$ViewHolder$$ViewBinder<T
extends SpecialArticleManager.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails with the quoted field
    // name instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    target.iv_user_img = finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.iv_sub_img, "field 'iv_sub_img'");
    target.iv_sub_img = finder.castView(view, R.id.iv_sub_img, "field 'iv_sub_img'");
    view = finder.findRequiredView(source, R.id.ll_article, "field 'll_article'");
    target.ll_article = finder.castView(view, R.id.ll_article, "field 'll_article'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field means the holder no longer references the row's views after unbinding.
    target.iv_user_img = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.tv_title = null;
    target.iv_more = null;
    target.iv_sub_img = null;
    target.ll_article = null;
  }
}
