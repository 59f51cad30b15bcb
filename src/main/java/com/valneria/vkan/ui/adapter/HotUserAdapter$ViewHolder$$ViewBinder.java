/*
 * Fills a HotUserAdapter.ViewHolder with the round head image, the badge image and the nickname
 * text of a recommended-user row. It runs when the holder's constructor calls ButterKnife.bind,
 * and unbind nulls all three fields.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class HotUserAdapter$ViewHolder$$ViewBinder<T extends HotUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field names differ from the ids: image takes find_CircleImageView and text takes
    // tv_userName.
    view = finder.findRequiredView(source, R.id.find_CircleImageView, "field 'image'");
    target.image = finder.castView(view, R.id.find_CircleImageView, "field 'image'");
    view = finder.findRequiredView(source, R.id.userlist_user_bigv, "field 'userlist_user_bigv'");
    target.userlist_user_bigv = finder.castView(view, R.id.userlist_user_bigv, "field 'userlist_user_bigv'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'text'");
    target.text = finder.castView(view, R.id.tv_userName, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.userlist_user_bigv = null;
    target.text = null;
  }
}
