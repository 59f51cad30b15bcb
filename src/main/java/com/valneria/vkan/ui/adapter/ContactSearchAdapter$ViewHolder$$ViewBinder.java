/*
 * Connects the five view fields of ContactSearchAdapter.ViewHolder to the views in a row and
 * clears them again. bind looks each view up by id in the source, then casts it to the field's
 * type; unbind sets the same fields back to null.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class ContactSearchAdapter$ViewHolder$$ViewBinder<T extends ContactSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the row lacks the id, so each of
    // these ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.iv_round_head, "field 'iv_round_head'");
    target.iv_round_head = finder.castView(view, R.id.iv_round_head, "field 'iv_round_head'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'");
    target.btn_follow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_categorybar, "field 'tv_categorybar'");
    target.tv_categorybar = finder.castView(view, R.id.tv_categorybar, "field 'tv_categorybar'");
  }

  @Override public void unbind(T target) {
    target.iv_round_head = null;
    target.btn_follow = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.tv_categorybar = null;
  }
}
