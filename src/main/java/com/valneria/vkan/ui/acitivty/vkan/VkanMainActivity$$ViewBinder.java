/*
 * Copies views from an inflated layout into the fields of a VkanMainActivity and releases them
 * again. bind looks up each id with findRequiredView, then castView converts the view to the
 * field's declared type. The string passed with each call names the field, so a missing id or a
 * wrong type is reported against that field. unbind nulls the same eighteen fields so the
 * activity's views can be collected; bind must run before the fields are used, and after unbind
 * they are null.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;

/**
 * Generic in T, so the same binder serves VkanMainActivity and any subclass of it. Fields are
 * assigned directly on the target, which is why they cannot be private in the activity.
 */
public class VkanMainActivity$$ViewBinder<T extends VkanMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root searched for each id, either the activity itself or a view, and finder
   * decides how that lookup is done. A required view that is missing makes findRequiredView throw,
   * so every id here must exist in the layout the activity inflates. Each castView gets the same
   * id and description as its lookup, so a type mismatch names the right field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_magazine_img, "field 'iv_magazineImg'");
    target.iv_magazineImg = finder.castView(view, R.id.iv_magazine_img, "field 'iv_magazineImg'");
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount'");
    target.tvFansCount = finder.castView(view, R.id.tv_fans_count, "field 'tvFansCount'");
    view = finder.findRequiredView(source, R.id.tv_hot_count, "field 'tvHotCount'");
    target.tvHotCount = finder.castView(view, R.id.tv_hot_count, "field 'tvHotCount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'll_fans'");
    target.ll_fans = finder.castView(view, R.id.ll_fans, "field 'll_fans'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
    target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
    view = finder.findRequiredView(source, R.id.ll_read, "field 'llRead'");
    target.llRead = finder.castView(view, R.id.ll_read, "field 'llRead'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.tg_layout, "field 'tgLayout'");
    target.tgLayout = finder.castView(view, R.id.tg_layout, "field 'tgLayout'");
    view = finder.findRequiredView(source, R.id.iv_arrow_more, "field 'ivArrowMore'");
    target.ivArrowMore = finder.castView(view, R.id.iv_arrow_more, "field 'ivArrowMore'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'iv_follow'");
    target.iv_follow = finder.castView(view, R.id.iv_follow, "field 'iv_follow'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.tv_article_count, "field 'tvArticleCount'");
    target.tvArticleCount = finder.castView(view, R.id.tv_article_count, "field 'tvArticleCount'");
  }

  /**
   * Clears every field that bind set, in the same order. After this, any access to those fields in
   * the activity gets null, so call it only once the views are no longer needed.
   */
  @Override public void unbind(T target) {
    target.iv_magazineImg = null;
    target.tvFansCount = null;
    target.tvHotCount = null;
    target.tv_name = null;
    target.ll_fans = null;
    target.tvReadCount = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.recyclerView = null;
    target.llHot = null;
    target.llRead = null;
    target.iv_cover = null;
    target.tgLayout = null;
    target.ivArrowMore = null;
    target.iv_follow = null;
    target.iv_share = null;
    target.tvArticleCount = null;
  }
}
