/*
 * Binds the search bar of MyArticleActivity: bind looks up each of the three ids in source as a
 * required view, fails with the quoted field description when one is absent, casts it to the
 * field's type and stores it on target; unbind nulls the same three fields so the activity stops
 * holding those views.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class MyArticleActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.profile.MyArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_search = finder.castView(view, R.id.btn_search, "field 'btn_search'");
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'et_search_input'");
    target.et_search_input = finder.castView(view, R.id.et_search_input, "field 'et_search_input'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
  }

  @Override public void unbind(T target) {
    target.btn_search = null;
    target.et_search_input = null;
    target.iv_delete = null;
  }
}
