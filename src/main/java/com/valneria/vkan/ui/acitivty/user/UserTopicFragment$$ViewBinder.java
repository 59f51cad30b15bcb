/*
 * Finds the empty-state image and message views by id inside source and assigns them to the target
 * fragment's fields. The quoted field text goes into ButterKnife's error when a required view is
 * missing. unbind sets both fields back to null so the fragment keeps no view after teardown.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class UserTopicFragment$$ViewBinder<T extends UserTopicFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_empty_img, "field 'ivEmptyImg'");
        target.ivEmptyImg = finder.castView(view, R.id.iv_empty_img, "field 'ivEmptyImg'");
        view = finder.findRequiredView(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'");
        target.tvEmptyMsg = finder.castView(view, R.id.tv_empty_msg, "field 'tvEmptyMsg'");
    }

    @Override public void unbind(T target) {
        target.ivEmptyImg = null;
        target.tvEmptyMsg = null;
    }
}
