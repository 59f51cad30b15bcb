/*
 * Butter Knife binder for CreateTopicActivity. bind looks up each of the five annotated views in
 * source by its id, casts it and assigns it to the matching field of target. unbind sets those
 * fields back to null.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class CreateTopicActivity$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.home.CreateTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is not in the layout,
        // so a missing view stops binding.
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete'");
        target.tv_complete = (TextView) finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
        view = finder.findRequiredView(source, R.id.et_topic_name, "field 'et_topic_name'");
        target.et_topic_name = (EditText) finder.castView(view, R.id.et_topic_name, "field 'et_topic_name'");
        view = finder.findRequiredView(source, R.id.et_topic_desc, "field 'et_topic_desc'");
        target.et_topic_desc = (EditText) finder.castView(view, R.id.et_topic_desc, "field 'et_topic_desc'");
        view = finder.findRequiredView(source, R.id.iv_topic_bgimg, "field 'iv_topic_bgimg'");
        target.iv_topic_bgimg = (ImageView) finder.castView(view, R.id.iv_topic_bgimg, "field 'iv_topic_bgimg'");
        view = finder.findRequiredView(source, R.id.iv_topic_img, "field 'iv_topic_img'");
        target.iv_topic_img = (ImageView) finder.castView(view, R.id.iv_topic_img, "field 'iv_topic_img'");
    }

    @Override public void unbind(T target) {
        // Clears the same five fields that bind set, so the target no longer holds those views.
        target.tv_complete = null;
        target.et_topic_name = null;
        target.et_topic_desc = null;
        target.iv_topic_bgimg = null;
        target.iv_topic_img = null;
    }
}
