/*
 * Binds the category grid and the Next button from the source view into the second-step fragment,
 * failing with a message naming the field if either id is missing. unbind clears both fields.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateVkanStep2$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.CreateVkanStep2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_step2, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_step2, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.tv_next_step, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next_step, "field 'tv_next'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.tv_next = null;
  }
}
