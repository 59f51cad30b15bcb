/*
 * Copies views from the activity's layout into five fields of a CreateEditVkanActivity on bind,
 * and clears those fields on unbind. Each view is found by resource id with findRequiredView and
 * then cast to the field's declared type with castView. The quoted field name is only passed along
 * for error text.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateEditVkanActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is ButterKnife's required lookup, so a layout without this id makes
        // binding fail instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.ll_change_img, "field 'll_change_img'");
        target.ll_change_img = finder.castView(view, R.id.ll_change_img, "field 'll_change_img'");

        /* ViewPager viewPager */
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");

        /* ImageView iv_magazine */
        view = finder.findRequiredView(source, R.id.iv_magazine, "field 'iv_magazine'");
        target.iv_magazine = finder.castView(view, R.id.iv_magazine, "field 'iv_magazine'");

        /* ImageView iv_default */
        view = finder.findRequiredView(source, R.id.iv_default, "field 'iv_default'");
        target.iv_default = finder.castView(view, R.id.iv_default, "field 'iv_default'");

        /* TextView tv_submit */
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
        target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the same five fields that bind set, so the target stops holding the views.
        target.ll_change_img = null;
        target.mViewPager = null;

        target.iv_magazine = null;
        target.iv_default = null;
        target.tv_submit = null;
    }

}
