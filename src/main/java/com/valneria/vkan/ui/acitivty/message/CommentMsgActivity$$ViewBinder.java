/*
 * Binds the empty-state layout found under R.id.rl_empty in the source view to target.rl_empty,
 * and unbind sets that field back to null so the activity keeps no reference to the view.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CommentMsgActivity$$ViewBinder<T extends CommentMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
  }

  @Override public void unbind(T target) {
    target.rl_empty = null;
  }
}
