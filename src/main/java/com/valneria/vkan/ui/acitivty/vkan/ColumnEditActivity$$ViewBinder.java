/*
 * Binds the activity's title-bar right icon and swipe list view to its fields by resource id, and
 * sets both fields back to null on unbind.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.SideslipListView;

public class  ColumnEditActivity$$ViewBinder<T extends ColumnEditActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the layout lacks the id, so both
        // views must exist in the activity layout.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mSlipListView'");
        target.mSlipListView = finder.castView(view, R.id.listView, "field 'mSlipListView'");
    }

    @Override
    public void unbind(T target) {
        target.iv_right = null;
        target.mSlipListView = null;
    }

}
