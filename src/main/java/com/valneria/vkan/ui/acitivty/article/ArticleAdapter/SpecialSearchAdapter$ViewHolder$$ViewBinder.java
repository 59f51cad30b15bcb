/*
 * Binds the seven view fields of SpecialSearchAdapter.ViewHolder to the views of a row layout, and
 * clears them again. bind looks each id up as a required view and casts it to the field's type,
 * while unbind sets every field back to null.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SpecialSearchAdapter$ViewHolder$$ViewBinder<T extends SpecialSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.iv_special_img, "field 'ivSpecialImg'");
    target.ivSpecialImg = finder.castView(view, R.id.iv_special_img, "field 'ivSpecialImg'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'tvTopicName'");
    target.tvTopicName = finder.castView(view, R.id.tv_topic_name, "field 'tvTopicName'");
    view = finder.findRequiredView(source, R.id.iv_isSelected, "field 'ivIsSelected'");
    target.ivIsSelected = finder.castView(view, R.id.iv_isSelected, "field 'ivIsSelected'");
    view = finder.findRequiredView(source, R.id.tv_article_count, "field 'tvArticleCount'");
    target.tvArticleCount = finder.castView(view, R.id.tv_article_count, "field 'tvArticleCount'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    target.tvGuanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.ll_info, "field 'infoLayout'");
    // The divider is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.diver_line, "field 'diverLine'");
    target.diverLine = view;
  }

  @Override public void unbind(T target) {
    target.ivSpecialImg = null;
    target.tvTopicName = null;
    target.ivIsSelected = null;
    target.tvArticleCount = null;
    target.tvGuanzhu = null;
    target.infoLayout = null;
    target.diverLine = null;
  }
}
