/*
 * Binds one list row's name field, edit icon and delete view onto a ViewHolder when the holder's
 * constructor calls ButterKnife.bind, and sets them back to null on unbind.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class  ColumnEditActivity$ViewHolder$$ViewBinder<T extends ColumnEditActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_column, "field 'et_column'");
        target.et_column = finder.castView(view, R.id.et_column, "field 'et_column'");
        view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
        target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        // The delete field is a plain View, so no typed cast is needed; it uses the same id that
        // the activity passes to setHideViewId on the list.
        target.delete = (View) view;
    }

    @Override
    public void unbind(T target) {
        target.et_column = null;
        target.iv_edit = null;
        target.delete = null;
    }

}
