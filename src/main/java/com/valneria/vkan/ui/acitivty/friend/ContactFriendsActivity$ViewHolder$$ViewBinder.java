/*
 * Fills the six views of one contact row into a ContactFriendsActivity.ViewHolder, finding each by
 * id inside the row view passed as source and casting it to the field's type. The holder's
 * constructor triggers this binding, so a row view is searched once and later reuses the holder
 * kept in its tag. unbind nulls every field again.
 */
package com.valneria.vkan.ui.acitivty.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class ContactFriendsActivity$ViewHolder$$ViewBinder<T extends ContactFriendsActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_round_head, "field 'iv_round_head'");
    target.iv_round_head = (CircleImageView) finder.castView(view, R.id.iv_round_head, "field 'iv_round_head'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'");
    target.btn_follow = (TextView) finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    // tv_categorybar and its parent ll_categorybar_parent form the letter header that the adapter
    // shows only on the first row of a section.
    view = finder.findRequiredView(source, R.id.tv_categorybar, "field 'tv_categorybar'");
    target.tv_categorybar = (TextView) finder.castView(view, R.id.tv_categorybar, "field 'tv_categorybar'");
    view = finder.findRequiredView(source, R.id.ll_categorybar_parent, "field 'll_categorybar_parent'");
    target.ll_categorybar_parent = view;
  }

  @Override public void unbind(T target) {
    target.iv_round_head = null;
    target.btn_follow = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.tv_categorybar = null;
    target.ll_categorybar_parent = null;
  }
}
