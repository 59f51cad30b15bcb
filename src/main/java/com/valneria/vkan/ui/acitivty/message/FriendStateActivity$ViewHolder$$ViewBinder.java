/*
 * Fills every view field of a FriendStateActivity row holder from its inflated row: bind finds
 * each id in source, casts the view to the field's widget type and assigns it, and unbind nulls
 * the same eight fields. ButterKnife.bind in ViewHolder's constructor runs bind, so the row layout
 * must contain all eight ids.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class FriendStateActivity$ViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.message.FriendStateActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a missing id stops binding with an error that names the field.
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = (TextView) finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    // The tv_message field is bound to the tv_msg_info id, not to an id of the same name; the
    // description string carries the field name for error messages.
    view = finder.findRequiredView(source, R.id.tv_msg_info, "field 'tv_message'");
    target.tv_message = (TextView) finder.castView(view, R.id.tv_msg_info, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.tv_article_desc, "field 'tv_article_desc'");
    target.tv_article_desc = (TextView) finder.castView(view, R.id.tv_article_desc, "field 'tv_article_desc'");
    view = finder.findRequiredView(source, R.id.tv_article_name, "field 'tv_article_name'");
    target.tv_article_name = (TextView) finder.castView(view, R.id.tv_article_name, "field 'tv_article_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    // The view with this id must be a CircleImageView, or the cast fails.
    target.iv_user_img = (CircleImageView) finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.ll_desc_bg, "field 'll_desc_bg'");
    target.ll_desc_bg = (LinearLayout) finder.castView(view, R.id.ll_desc_bg, "field 'll_desc_bg'");
    view = finder.findRequiredView(source, R.id.ll_desc, "field 'll_desc'");
    target.ll_desc = (LinearLayout) finder.castView(view, R.id.ll_desc, "field 'll_desc'");
  }

  /**
   * Nulls the fields so the holder no longer references the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_msg = null;
    target.tv_message = null;
    target.tv_article_desc = null;
    target.tv_article_name = null;
    target.tv_time = null;
    target.iv_user_img = null;
    target.ll_desc_bg = null;
    target.ll_desc = null;
  }
}
