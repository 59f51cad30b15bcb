/*
 * Binds the activity's list view from source by its listview id and clears it again on unbind.
 * findRequiredView fails with an error naming the field when the id is missing.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class UserRecomentActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.message.UserRecomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
