/*
 * ButterKnife binder that, in bind, finds the rl_empty layout in source and casts it into the
 * activity's field, and in unbind sets that field back to null.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class FriendStateActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.message.FriendStateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
  }

  @Override public void unbind(T target) {
    target.rl_empty = null;
  }
}
