/*
 * Copies fifteen views from an inflated layout into the matching fields of a MainTabActivity, and
 * later clears them. bind looks up each view by resource id through the Finder and casts it to the
 * declared type of its field. unbind sets the same fields back to null. Both lists must stay in
 * step with the @Bind fields of MainTabActivity.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

/**
 * Generic over T so that subclasses of MainTabActivity can be bound too. The fields are assigned
 * directly, so in MainTabActivity they must stay visible to this package rather than private.
 */
public class MainTabActivity$$ViewBinder<T extends MainTabActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is absent from source, so
     * every id here must exist in the layout. castView then converts the view to the field's type,
     * and its string only names the field in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for each lookup, and each pair of lines binds one field.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.rg_tab, "field 'rg_tab'");
        target.rg_tab = finder.castView(view, R.id.rg_tab, "field 'rg_tab'");
        // The quoted text uses the field name (home) rather than the id name (rb_home), so errors
        // point at the Java field.
        view = finder.findRequiredView(source, R.id.rb_home, "field 'home'");
        target.home = finder.castView(view, R.id.rb_home, "field 'home'");
        view = finder.findRequiredView(source, R.id.rb_find, "field 'find'");
        target.find = finder.castView(view, R.id.rb_find, "field 'find'");
        view = finder.findRequiredView(source, R.id.iv_article, "field 'iv_article'");
        target.iv_article = finder.castView(view, R.id.iv_article, "field 'iv_article'");
        view = finder.findRequiredView(source, R.id.rb_profile, "field 'profile'");
        target.profile = finder.castView(view, R.id.rb_profile, "field 'profile'");
        view = finder.findRequiredView(source, R.id.rb_message, "field 'rb_message'");
        target.rb_message = finder.castView(view, R.id.rb_message, "field 'rb_message'");
        view = finder.findRequiredView(source, R.id.iv_msg_count, "field 'iv_msg_count'");
        target.iv_msg_count = finder.castView(view, R.id.iv_msg_count, "field 'iv_msg_count'");
        view = finder.findRequiredView(source, R.id.tv_bg_alert, "field 'tv_bg_alert'");
        target.tv_bg_alert = finder.castView(view, R.id.tv_bg_alert, "field 'tv_bg_alert'");
        view = finder.findRequiredView(source, R.id.iv_alert, "field 'iv_alert'");
        target.iv_alert = finder.castView(view, R.id.iv_alert, "field 'iv_alert'");
        view = finder.findRequiredView(source, R.id.ic_hint_left, "field 'ic_hint_left'");
        target.ic_hint_left = finder.castView(view, R.id.ic_hint_left, "field 'ic_hint_left'");
        view = finder.findRequiredView(source, R.id.ic_hint_right, "field 'ic_hint_right'");
        target.ic_hint_right = finder.castView(view, R.id.ic_hint_right, "field 'ic_hint_right'");
        view = finder.findRequiredView(source, R.id.rl_toolTip, "field 'rl_toolTip'");
        target.rl_toolTip = finder.castView(view, R.id.rl_toolTip, "field 'rl_toolTip'");
        view = finder.findRequiredView(source, R.id.blurring_view, "field 'mBlurringView'");
        target.mBlurringView = finder.castView(view, R.id.blurring_view, "field 'mBlurringView'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        target.layout_content = finder.castView(view, R.id.layout_content, "field 'layout_content'");
      }

  /**
   * Nulls each field that bind set, so the activity no longer refers to its views after unbinding.
   * The views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.rg_tab = null;
    target.home = null;
    target.find = null;
    target.iv_article = null;
    target.profile = null;
    target.rb_message = null;
    target.iv_msg_count = null;
    target.tv_bg_alert = null;
    target.iv_alert = null;
    target.ic_hint_left = null;
    target.ic_hint_right = null;
    target.rl_toolTip = null;
    target.mBlurringView = null;
    target.layout_content = null;
    }
}
