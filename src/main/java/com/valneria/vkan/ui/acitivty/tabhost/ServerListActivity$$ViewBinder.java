/*
 * Copies three views from a ServerListActivity layout into the activity's fields, and later clears
 * them. bind looks up each id in the source with findRequiredView, which fails if the view is
 * missing, and casts the view to the field's type. unbind sets the same three fields back to null
 * so the activity stops holding the views.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ServerListActivity$$ViewBinder<T extends ServerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
    view = finder.findRequiredView(source, R.id.et_test_path, "field 'et_test_path'");
    target.et_test_path = finder.castView(view, R.id.et_test_path, "field 'et_test_path'");
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.btn_sure = null;
    target.et_test_path = null;
  }
}
