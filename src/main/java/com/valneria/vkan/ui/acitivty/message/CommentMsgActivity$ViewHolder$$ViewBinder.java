/*
 * Finds the seven views of one comment-message row by id in the source item view, casts each one
 * to its field's type and stores it on the ViewHolder. Unbind sets the same seven fields to null.
 * CommentMsgActivity.ViewHolder's constructor calls ButterKnife.bind(this, itemView), so each
 * row's fields are set once, when that row view is first inflated in the adapter's getView.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class CommentMsgActivity$ViewHolder$$ViewBinder<T extends CommentMsgActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the row layout has no view with the
    // id. Each id used here must therefore exist in item_listview_friend_state.
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.tv_msg_info, "field 'tv_msg_info'");
    target.tv_msg_info = finder.castView(view, R.id.tv_msg_info, "field 'tv_msg_info'");
    view = finder.findRequiredView(source, R.id.tv_article_desc, "field 'tv_article_desc'");
    target.tv_article_desc = finder.castView(view, R.id.tv_article_desc, "field 'tv_article_desc'");
    view = finder.findRequiredView(source, R.id.tv_article_name, "field 'tv_article_name'");
    target.tv_article_name = finder.castView(view, R.id.tv_article_name, "field 'tv_article_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
    target.iv_user_img = finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
    view = finder.findRequiredView(source, R.id.ll_desc_bg, "field 'll_desc_bg'");
    target.ll_desc_bg = finder.castView(view, R.id.ll_desc_bg, "field 'll_desc_bg'");
  }

  @Override public void unbind(T target) {
    target.tv_msg = null;
    target.tv_msg_info = null;
    target.tv_article_desc = null;
    target.tv_article_name = null;
    target.tv_time = null;
    target.iv_user_img = null;
    target.ll_desc_bg = null;
  }
}
