/*
 * Fills a FollowAdapter.ViewHolder with the five views of a follow or fans row: the round head
 * image, the badge image, the follow button, the name and the description. bind runs when the
 * holder's constructor calls ButterKnife.bind, and unbind nulls the same five fields.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class FollowAdapter$ViewHolder$$ViewBinder<T extends FollowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up with findRequiredView, which fails when the row lacks it. castView then
    // casts the view to the field's declared type, such as CircleImageView for the head.
    view = finder.findRequiredView(source, R.id.iv_round_head, "field 'iv_round_head'");
    target.iv_round_head = finder.castView(view, R.id.iv_round_head, "field 'iv_round_head'");
    view = finder.findRequiredView(source, R.id.funs_user_bigv, "field 'funs_user_bigv'");
    target.funs_user_bigv = finder.castView(view, R.id.funs_user_bigv, "field 'funs_user_bigv'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'");
    target.btn_follow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
  }

  @Override public void unbind(T target) {
    target.iv_round_head = null;
    target.funs_user_bigv = null;
    target.btn_follow = null;
    target.tv_name = null;
    target.tv_desc = null;
  }
}
