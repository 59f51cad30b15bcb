/*
 * Binds the four views that SubDetailActivity marks with @Bind. bind looks up each required view
 * id in the source and casts it into the target's field, so a missing id fails at that point.
 * unbind sets the same four fields back to null.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SubDetailActivity$$ViewBinder<T extends SubDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The follow icon field is filled from the iv_right_second id, the same pairing that the
        // activity's @Bind annotation declares.
        view = finder.findRequiredView(source, R.id.iv_right_second, "field 'iv_follow'");
        target.iv_follow = finder.castView(view, R.id.iv_right_second, "field 'iv_follow'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
        view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
        target.ll_btn = finder.castView(view, R.id.ll_btn, "field 'll_btn'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    }

    @Override public void unbind(T target) {
        target.iv_follow = null;
        target.iv_right = null;
        target.ll_btn = null;
        target.btn_submit = null;
    }
}
