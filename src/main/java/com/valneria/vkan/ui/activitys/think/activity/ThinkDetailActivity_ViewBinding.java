/*
 * Connects ThinkDetailActivity's annotated fields to the views in its layout and sends clicks on
 * the two back buttons to its handler methods. The constructor finds every view by id, and the two
 * clickable views are also kept in fields so that unbind can remove their listeners later. unbind
 * sets all of these references back to null and can be called only once.
 */
package com.valneria.vkan.ui.activitys.think.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

public class ThinkDetailActivity_ViewBinding implements Unbinder {
  private ThinkDetailActivity target;

  private View view2131296541;

  private View view2131296540;

  @UiThread
  public ThinkDetailActivity_ViewBinding(ThinkDetailActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThinkDetailActivity_ViewBinding(final ThinkDetailActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view id is missing from the layout or has the wrong type, so
    // a bad layout fails here instead of at a later use.
    target.webView = Utils.findRequiredViewAsType(source, R.id.v_web_view, "field 'webView'", VkanWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296540 = view;
    // Debouncing stops rapid repeated taps from calling finish more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'clickBackTop'");
    target.ivBackTop = Utils.castView(view, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackTop();
      }
    });
    target.flowButton = Utils.findRequiredViewAsType(source, R.id.flow_button, "field 'flowButton'", FloatingActionButton.class);
    target.fakeShadow = Utils.findRequiredView(source, R.id.fakeShadow, "field 'fakeShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThinkDetailActivity target = this.target;
    // A second unbind call fails fast, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivBack = null;
    target.ivBackTop = null;
    target.flowButton = null;
    target.fakeShadow = null;

    // Removing the listeners drops their references to the activity.
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
  }
}
