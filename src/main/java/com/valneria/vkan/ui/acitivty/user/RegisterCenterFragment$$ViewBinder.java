/*
 * Binds RegisterCenterFragment's annotated fields to views looked up by id in the source, using
 * ButterKnife. findRequiredView fails with the quoted field description when an id is missing from
 * the layout. castView is used only for fields typed narrower than View. unbind sets every bound
 * field back to null.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.view.ViewPagerIndicator;

public class RegisterCenterFragment$$ViewBinder<T extends RegisterCenterFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.iv_sinaBlog, "field 'btn_blog'");
    // These three buttons are plain View fields, so the found view is assigned without a cast.
    target.btn_blog = view;
    view = finder.findRequiredView(source, R.id.iv_weChat, "field 'btn_weChat'");
    target.btn_weChat = view;
    view = finder.findRequiredView(source, R.id.iv_tencent, "field 'btn_login_qq'");
    target.btn_login_qq = view;
    view = finder.findRequiredView(source, R.id.tv_other_type, "field 'tv_other_type'");
    target.tv_other_type = finder.castView(view, R.id.tv_other_type, "field 'tv_other_type'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.btn_blog = null;
    target.btn_weChat = null;
    target.btn_login_qq = null;
    target.tv_other_type = null;
  }
}
