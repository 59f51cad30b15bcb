/*
 * Assigns MyMsgActivity's rl_empty field from the view with id rl_empty in the given source and
 * casts it to RelativeLayout; unbind sets it back to null. Binding fails if that view is missing.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class MyMsgActivity$$ViewBinder<T extends MyMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    }

    @Override
    public void unbind(T target) {
        target.rl_empty = null;
    }
}
