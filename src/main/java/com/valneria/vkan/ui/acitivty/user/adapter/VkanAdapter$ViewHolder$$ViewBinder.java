/*
 * Connects each view field of VkanAdapter.ViewHolder to the view with the matching id inside a
 * list row, and clears those fields again on unbind. ButterKnife.bind on a ViewHolder runs bind
 * with the row view as the source, so every id listed here must exist in the row layout.
 */
package com.valneria.vkan.ui.acitivty.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class VkanAdapter$ViewHolder$$ViewBinder<T extends VkanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in the source view and assigns the result to the target field. Each lookup is
   * required, so a missing id fails the whole bind with the field name in the message instead of
   * leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_vkan1, "field 'rl_vkan1'");
    // castView converts the found View to the declared field type, here RelativeLayout. If the
    // layout's view with this id has another type, the bind fails at this point.
    target.rl_vkan1 = finder.castView(view, R.id.rl_vkan1, "field 'rl_vkan1'");
    view = finder.findRequiredView(source, R.id.rl_vkancreate, "field 'rl_vkancreate'");
    target.rl_vkancreate = finder.castView(view, R.id.rl_vkancreate, "field 'rl_vkancreate'");
    view = finder.findRequiredView(source, R.id.rl_placeholder, "field 'rl_placeholder'");
    target.rl_placeholder = finder.castView(view, R.id.rl_placeholder, "field 'rl_placeholder'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
    view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
    // The layout id is tv_subCount while the field is tv_subcout, and the message names the field.
    // The next pair, tv_readCount and tv_readcount, differs the same way.
    view = finder.findRequiredView(source, R.id.tv_subCount, "field 'tv_subcout'");
    target.tv_subcout = finder.castView(view, R.id.tv_subCount, "field 'tv_subcout'");
    view = finder.findRequiredView(source, R.id.tv_readCount, "field 'tv_readcount'");
    target.tv_readcount = finder.castView(view, R.id.tv_readCount, "field 'tv_readcount'");
    view = finder.findRequiredView(source, R.id.rl_vkan2, "field 'rl_vkan2'");
    target.rl_vkan2 = finder.castView(view, R.id.rl_vkan2, "field 'rl_vkan2'");
    view = finder.findRequiredView(source, R.id.iv_vkan_img2, "field 'iv_vkan_img2'");
    target.iv_vkan_img2 = finder.castView(view, R.id.iv_vkan_img2, "field 'iv_vkan_img2'");
    view = finder.findRequiredView(source, R.id.tv_vkan_name2, "field 'tv_vkan_name2'");
    target.tv_vkan_name2 = finder.castView(view, R.id.tv_vkan_name2, "field 'tv_vkan_name2'");
    view = finder.findRequiredView(source, R.id.tv_subcout2, "field 'tv_subcout2'");
    target.tv_subcout2 = finder.castView(view, R.id.tv_subcout2, "field 'tv_subcout2'");
    view = finder.findRequiredView(source, R.id.tv_readcount2, "field 'tv_readcount2'");
    target.tv_readcount2 = finder.castView(view, R.id.tv_readcount2, "field 'tv_readcount2'");
    view = finder.findRequiredView(source, R.id.iv_vkan_create, "field 'iv_vkan_create'");
    target.iv_vkan_create = finder.castView(view, R.id.iv_vkan_create, "field 'iv_vkan_create'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.rl_more2, "field 'rl_more2'");
    target.rl_more2 = finder.castView(view, R.id.rl_more2, "field 'rl_more2'");
  }

  /**
   * Sets every field bound above back to null, so the holder keeps no reference to the row's views
   * once unbound.
   */
  @Override public void unbind(T target) {
    target.rl_vkan1 = null;
    target.rl_vkancreate = null;
    target.rl_placeholder = null;
    target.iv_vkan_img = null;
    target.tv_vkan_name = null;
    target.tv_subcout = null;
    target.tv_readcount = null;
    target.rl_vkan2 = null;
    target.iv_vkan_img2 = null;
    target.tv_vkan_name2 = null;
    target.tv_subcout2 = null;
    target.tv_readcount2 = null;
    target.iv_vkan_create = null;
    target.rl_more = null;
    target.rl_more2 = null;
  }
}
