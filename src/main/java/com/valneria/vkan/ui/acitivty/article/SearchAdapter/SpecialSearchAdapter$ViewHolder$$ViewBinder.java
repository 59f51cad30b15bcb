/*
 * Wires each view field of SpecialSearchAdapter.ViewHolder to its view in an inflated item and
 * releases them again. bind looks up each id in the source through the finder, which rejects a
 * missing view, and casts the view to the field's type. unbind nulls the same seven fields so the
 * holder no longer keeps its views.
 */
package com.valneria.vkan.ui.acitivty.article.SearchAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SpecialSearchAdapter$ViewHolder$$ViewBinder<T extends SpecialSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names only label the error raised when an id is absent or its view has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_special_img, "field 'ivSpecialImg'");
    target.ivSpecialImg = finder.castView(view, R.id.iv_special_img, "field 'ivSpecialImg'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'tvTopicName'");
    target.tvTopicName = finder.castView(view, R.id.tv_topic_name, "field 'tvTopicName'");
    view = finder.findRequiredView(source, R.id.iv_isSelected, "field 'ivIsSelected'");
    target.ivIsSelected = finder.castView(view, R.id.iv_isSelected, "field 'ivIsSelected'");
    view = finder.findRequiredView(source, R.id.tv_artcle_count, "field 'tvArticleCount'");
    target.tvArticleCount = finder.castView(view, R.id.tv_artcle_count, "field 'tvArticleCount'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    target.tvGuanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.ll_info, "field 'infoLayout'");
    // diverLine is declared as a plain View, so it is stored without a cast.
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
