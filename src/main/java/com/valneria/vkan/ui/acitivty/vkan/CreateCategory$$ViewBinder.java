/*
 * Connects the five widgets of a CreateCategory target to views found by id in the given source,
 * and clears them again. bind looks up each id as a required view and casts it to the field's
 * widget type. unbind sets the same five fields back to null, so the target can only use them
 * between a bind and an unbind.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateCategory$$ViewBinder<T extends CreateCategory> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the required view and then casts it. The quoted text names the field in
        // the error the finder raises when the id is missing or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.iv_colse, "field 'iv_colse'");
        target.iv_colse = (ImageView) finder.castView(view, R.id.iv_colse, "field 'iv_colse'");
        view = (View) finder.findRequiredView(source, R.id.tv_confirm_change, "field 'tv_confirm_change'");
        target.tv_confirm_change = (TextView) finder.castView(view, R.id.tv_confirm_change, "field 'tv_confirm_change'");
        view = (View) finder.findRequiredView(source, R.id.iv_column_img, "field 'iv_column_img'");
        target.iv_column_img = (ImageView) finder.castView(view, R.id.iv_column_img, "field 'iv_column_img'");
        view = (View) finder.findRequiredView(source, R.id.et_column_name, "field 'et_column_name'");
        target.et_column_name = (EditText) finder.castView(view, R.id.et_column_name, "field 'et_column_name'");
        view = (View) finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
        target.rl_root = (RelativeLayout) finder.castView(view, R.id.rl_root, "field 'rl_root'");
    }

    public void unbind(T target) {
        // Dropping these references lets the views be released once the screen is torn down, and
        // any field read after this is null.
        target.iv_colse = null;
        target.tv_confirm_change = null;
        target.iv_column_img = null;
        target.et_column_name = null;
        target.rl_root = null;
    }
}
