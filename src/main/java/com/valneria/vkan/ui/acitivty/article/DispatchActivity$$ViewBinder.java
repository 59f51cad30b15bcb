/*
 * Binds DispatchActivity's back button and its list into the fields from the layout. The
 * recycler_view id maps to the mRecyclerView field. If either id is absent, binding fails with the
 * field name. unbind clears both references.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class DispatchActivity$$ViewBinder<T extends DispatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.mRecyclerView = null;
  }
}
