/*
 * Fills the nine view fields of ArticleManagerActivity from a view source and clears them again.
 * bind looks each view up by id as a required view, then casts it to the field's declared type.
 * The quoted field description is passed along for error messages when a lookup or cast fails.
 * unbind sets the same nine fields back to null, so the activity no longer holds the views. bind
 * has to run before the activity reads any of these fields, which its initView does straight away.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleManagerActivity$$ViewBinder<T extends ArticleManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent
    // from the layout, so every listed id must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title_info, "field 'tvTitleInfo'");
    target.tvTitleInfo = finder.castView(view, R.id.tv_title_info, "field 'tvTitleInfo'");
    view = finder.findRequiredView(source, R.id.iv_right_second, "field 'ivRightSecond'");
    target.ivRightSecond = finder.castView(view, R.id.iv_right_second, "field 'ivRightSecond'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    target.llBtn = finder.castView(view, R.id.ll_btn, "field 'llBtn'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned, in the same order.
    target.ivBack = null;
    target.tvTitleInfo = null;
    target.ivRightSecond = null;
    target.ivRight = null;
    target.llBtn = null;
    target.tvEdit = null;
    target.rlTitle = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
