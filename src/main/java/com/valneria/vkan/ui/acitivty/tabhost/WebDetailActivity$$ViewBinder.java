/*
 * Wires WebDetailActivity's @Bind fields to views found by id in the source, and clears them again
 * in unbind. Each lookup goes through findRequiredView with a message naming the field, and
 * castView converts the result for the ImageView and MultiWebView fields.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.webview.MultiWebView;

public class WebDetailActivity$$ViewBinder<T extends WebDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview_content, "field 'webView'");
    target.webView = (MultiWebView) finder.castView(view, R.id.webview_content, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    // rl_title is declared as a plain View, so it is assigned without a cast.
    target.rl_title = view;
    view = (View) finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_left'");
    target.iv_left = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_left'");
    view = (View) finder.findRequiredView(source, R.id.iv_right_second, "field 'iv_right_second'");
    target.iv_right_second = (ImageView) finder.castView(view, R.id.iv_right_second, "field 'iv_right_second'");
  }

  /**
   * Nulling the fields drops the view references once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.rl_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.iv_right_second = null;
  }
}
