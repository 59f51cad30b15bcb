/*
 * Attaches the eight views of SendArticleToSpecialActivity's layout to its fields, and detaches
 * them again. bind looks up each view by resource id in the given source, casts it to the field's
 * declared type and assigns it. unbind sets the same eight fields back to null so the activity
 * drops its view references. bind has to run before any field is used, because the activity's
 * listeners read these fields directly.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.HorizontalListView;

public class SendArticleToSpecialActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.home.SendArticleToSpecialActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        // One View variable is reused for every lookup. Each findRequiredView/castView pair fails
        // with the quoted field description if the id is absent from the layout or the view there
        // has another type.
        View view;
        view = finder.findRequiredView(source, R.id.magazineList, "field 'listvkan'");
        // R.id.magazineList fills the field listvkan, so the id and the field name differ here;
        // the description string names the field, not the id.
        target.listvkan = (HorizontalListView) finder.castView(view, R.id.magazineList, "field 'listvkan'");
        view = finder.findRequiredView(source, R.id.tv_commit,
                "field 'tv_commit'");
        target.tv_commit = (TextView) finder.castView(view, R.id.tv_commit,
                "field 'tv_commit'");


        view = finder.findRequiredView(source, R.id.iv_search,
                "field 'iv_search'");
        target.iv_search = (ImageView) finder.castView(view, R.id.iv_search,
                "field 'iv_search'");

        view = finder.findRequiredView(source, R.id.iv_close,
                "field 'iv_close'");
        target.iv_close = (ImageView) finder.castView(view, R.id.iv_close,
                "field 'iv_close'");


        view = finder.findRequiredView(source, R.id.rl_title,
                "field 'rl_title'");
        target.rl_title = (RelativeLayout) finder.castView(view, R.id.rl_title,
                "field 'rl_title'");

        view = finder.findRequiredView(source, R.id.ll_search,
                "field 'll_search'");
        target.ll_search = (LinearLayout) finder.castView(view, R.id.ll_search,
                "field 'll_search'");

        view = finder.findRequiredView(source, R.id.et_search_input,
                "field 'et_search_input'");
        target.et_search_input = (EditText) finder.castView(view, R.id.et_search_input,
                "field 'et_search_input'");

        view = finder.findRequiredView(source, R.id.tv_cancel,
                "field 'tv_cancel'");
        target.tv_cancel = (TextView) finder.castView(view, R.id.tv_cancel,
                "field 'tv_cancel'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind set, in the same order; a field added to bind has to
        // be cleared here as well.
        target.listvkan = null;
        target.tv_commit = null;
        target.iv_search = null;
        target.iv_close = null;
        target.rl_title = null;
        target.ll_search = null;
        target.et_search_input = null;
        target.tv_cancel = null;

    }
}
