/*
 * Looks up the fragment's four annotated views by id in the inflated layout and assigns them to
 * its fields, then clears those fields again on unbind.
 */
package com.valneria.vkan.ui.activitys.logo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.vkan.R;

public class AdvertFragment_ViewBinding implements Unbinder {
    private AdvertFragment target;

    @UiThread
    public AdvertFragment_ViewBinding(AdvertFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, so a layout change that drops one of these ids fails right here.
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
        target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
        target.rl_skip = Utils.findRequiredViewAsType(source, R.id.rl_skip, "field 'rl_skip'", LinearLayout.class);
        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertFragment target = this.target;
        // Unbinding twice is an error; the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the references to the views once the fragment's view is gone.
        target.iv_logo = null;
        target.tv_count_down = null;
        target.rl_skip = null;
        target.root_layout = null;
    }
}
