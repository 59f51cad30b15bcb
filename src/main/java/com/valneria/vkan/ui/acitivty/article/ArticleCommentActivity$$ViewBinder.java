/*
 * Binds ArticleCommentActivity's comment input and send button: bind looks up each view by id
 * through the finder, which fails when a required view is absent, then casts it into the matching
 * field of the target.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class ArticleCommentActivity$$ViewBinder<T extends ArticleCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
        target.et_comment = (EditText) finder.castView(view, R.id.et_comment, "field 'et_comment'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_comment, "field 'tv_send_comment'");
        target.tv_send_comment = (TextView) finder.castView(view, R.id.tv_send_comment, "field 'tv_send_comment'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the activity's references to the bound views once unbinding
        // happens.
        target.et_comment = null;
        target.tv_send_comment = null;
    }
}
