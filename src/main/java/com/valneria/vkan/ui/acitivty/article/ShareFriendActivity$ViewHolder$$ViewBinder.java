/*
 * ButterKnife binder for one friend row of ShareFriendActivity's list. bind finds the avatar, name
 * and check mark views by id in the row view and casts them into the ViewHolder fields; unbind
 * clears those three fields. ViewHolder's constructor triggers it through ButterKnife.bind.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class ShareFriendActivity$ViewHolder$$ViewBinder<T extends ShareFriendActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_friends_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_friends_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_friends_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_friends_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_check_poin, "field 'iv_point'");
    target.iv_point = finder.castView(view, R.id.iv_check_poin, "field 'iv_point'");
  }

  @Override
  public void unbind(T target) {
    target.iv_img = null;
    target.tv_name = null;
    target.iv_point = null;
  }
}
