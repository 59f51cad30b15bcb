/*
 * Butter Knife binding for ThinkActivity: the constructor looks up each required view in the
 * source tree, stores it in the activity's fields, and wires five of them to activity methods
 * through debounced click listeners. Those five views are also kept here so unbind can later
 * remove their listeners. unbind must run once after binding; it clears every activity field and
 * listener and throws if called again.
 */
package com.valneria.vkan.ui.activitys.think;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.ThinkEndView;
import com.valneria.vkan.ui.widgets.vkan.ThinkTitleView;
import com.valneria.vkan.ui.widgets.vkan.ViewPagerParentView;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;

public class ThinkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ThinkActivity target;

  /**
   * Views that received click listeners, held only so unbind can detach them.
   */
  private View titleView;
  private View vTitleView;
  private View ivBackView;
  private View ivBackTopView;
  private View tvBottomView;

  @UiThread
  public ThinkActivity_ViewBinding(ThinkActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThinkActivity_ViewBinding(final ThinkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is
    // missing, and castView throws when the view has another type, so a layout change shows up
    // here at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VkanViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_view, "field 'title' and method 'clickTitle'");
    target.title = Utils.castView(view, R.id.title_view, "field 'title'", ThinkTitleView.class);
    titleView = view;
    // The debouncing listener drops taps that arrive before its re-enable has been posted back, so
    // a quick double tap calls clickTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_title_view, "field 'vTitle' and method 'close'");
    target.vTitle = Utils.castView(view, R.id.v_title_view, "field 'vTitle'", ThinkTitleView.class);
    vTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The back arrow calls the activity's no-argument onClick, not a View.OnClickListener
    // callback.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.flowButton = Utils.findRequiredViewAsType(source, R.id.flow_button, "field 'flowButton'", FloatingActionButton.class);
    target.viewPagerParent = Utils.findRequiredViewAsType(source, R.id.view_pager_parent, "field 'viewPagerParent'", ViewPagerParentView.class);
    target.vLeftBg = Utils.findRequiredViewAsType(source, R.id.v_left_bg, "field 'vLeftBg'", ThinkEndView.class);
    target.vRightBg = Utils.findRequiredViewAsType(source, R.id.v_right_bg, "field 'vRightBg'", ThinkEndView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_top, "field 'iv_back_top' and method 'toTop'");
    target.iv_back_top = Utils.castView(view, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
    ivBackTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    // fakeShadow and vLine are bound as plain Views with no type check.
    target.fakeShadow = Utils.findRequiredView(source, R.id.fakeShadow, "field 'fakeShadow'");
    // These fields hold ViewStubs, which show nothing until they are inflated.
    target.vTipsCenter = Utils.findRequiredViewAsType(source, R.id.v_tips_center, "field 'vTipsCenter'", ViewStub.class);
    target.vTipsCenterWeekend = Utils.findRequiredViewAsType(source, R.id.v_tips_center_weekend, "field 'vTipsCenterWeekend'", ViewStub.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", VkanRecycleView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'clickBottom'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottom();
      }
    });
    target.tvBottomShadow = Utils.findRequiredViewAsType(source, R.id.tv_bottom_shadow, "field 'tvBottomShadow'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThinkActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.title = null;
    target.vTitle = null;
    target.ivBack = null;
    target.flowButton = null;
    target.viewPagerParent = null;
    target.vLeftBg = null;
    target.vRightBg = null;
    target.iv_back_top = null;
    target.fakeShadow = null;
    target.vTipsCenter = null;
    target.vTipsCenterWeekend = null;
    target.recyclerView = null;
    target.rlRoot = null;
    target.tvBottom = null;
    target.tvBottomShadow = null;
    target.vLine = null;

    // Listeners are removed from the held views so the views no longer reference the activity
    // through them.
    titleView.setOnClickListener(null);
    titleView = null;
    vTitleView.setOnClickListener(null);
    vTitleView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBackTopView.setOnClickListener(null);
    ivBackTopView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
  }
}
