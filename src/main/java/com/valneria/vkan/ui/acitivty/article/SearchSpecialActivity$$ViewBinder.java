/*
 * Binds six views from the activity's layout onto SearchSpecialActivity's fields through
 * ButterKnife's Finder, and routes clicks on the commit view to the activity's onClick. unbind
 * nulls the same fields, so any code touching them after unbinding sees null.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.view.AutoClearEditText;

public class SearchSpecialActivity$$ViewBinder<T extends SearchSpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted text names the field in that
    // error. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.searchStock, "field 'searchStock'");
    target.searchStock = finder.castView(view, R.id.searchStock, "field 'searchStock'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.tv_separate, "field 'tvSeparate'");
    target.tvSeparate = finder.castView(view, R.id.tv_separate, "field 'tvSeparate'");
    view = finder.findRequiredView(source, R.id.tv_result_count, "field 'tvResultCount'");
    target.tvResultCount = finder.castView(view, R.id.tv_result_count, "field 'tvResultCount'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'll_header'");
    target.ll_header = finder.castView(view, R.id.ll_header, "field 'll_header'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    // The debouncing listener drops rapid repeat clicks, so one tap triggers one onClick and so at
    // most one submission.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.searchStock = null;
    target.cancel = null;
    target.tvSeparate = null;
    target.tvResultCount = null;
    target.ll_header = null;
    target.tvCommit = null;
  }
}
