/*
 * Binds CreateVkanStep3's views: bind looks up tv_complete and lv_step3 in the source, casts each
 * into the matching target field, and unbind sets both fields back to null. The quoted field name
 * is used in the error raised when a required view is absent.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanStep3$$ViewBinder<T extends CreateVkanStep3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete'");
    target.tv_complete = finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    view = finder.findRequiredView(source, R.id.lv_step3, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_step3, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.tv_complete = null;
    target.mListView = null;
  }
}
