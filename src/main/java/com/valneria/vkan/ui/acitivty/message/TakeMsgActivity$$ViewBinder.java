/*
 * Binds TakeMsgActivity's rl_empty field through ButterKnife: bind finds R.id.rl_empty in the
 * source and casts it into the field, and unbind sets the field back to null.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class TakeMsgActivity$$ViewBinder<T extends TakeMsgActivity>
        implements ButterKnife.ViewBinder<T> {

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
