/*
 * Fills the eight view fields of MyMsgActivity's list-row holder from an inflated row and sets
 * them back to null on unbind. Each field is found by its resource id with findRequiredView and
 * then cast to its declared type with castView. The row layout must therefore contain all eight
 * ids, each with a matching view type. The quoted field names only label the error messages.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.CircleImageView;

public class MyMsgActivity$ViewHolder$$ViewBinder<T extends MyMsgActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when the holder's constructor calls ButterKnife.bind(this, view), with the row view
     * passed as source; each lookup is independent of the others.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
        target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
        view = finder.findRequiredView(source, R.id.tv_msg_info, "field 'tv_msg_info'");
        target.tv_msg_info = finder.castView(view, R.id.tv_msg_info, "field 'tv_msg_info'");
        view = finder.findRequiredView(source, R.id.tv_article_desc, "field 'tv_article_desc'");
        target.tv_article_desc = finder.castView(view, R.id.tv_article_desc, "field 'tv_article_desc'");
        view = finder.findRequiredView(source, R.id.tv_article_name, "field 'tv_article_name'");
        target.tv_article_name = finder.castView(view, R.id.tv_article_name, "field 'tv_article_name'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.iv_user_img, "field 'iv_user_img'");
        target.iv_user_img = finder.castView(view, R.id.iv_user_img, "field 'iv_user_img'");
        view = finder.findRequiredView(source, R.id.ll_desc_bg, "field 'll_desc_bg'");
        target.ll_desc_bg = finder.castView(view, R.id.ll_desc_bg, "field 'll_desc_bg'");
        view = finder.findRequiredView(source, R.id.ll_desc, "field 'll_desc'");
        target.ll_desc = finder.castView(view, R.id.ll_desc, "field 'll_desc'");
    }

    /**
     * Clears every field that bind set, so the holder keeps no reference to the row's views; no
     * other state is touched.
     */
    @Override
    public void unbind(T target) {
        target.tv_msg = null;
        target.tv_msg_info = null;
        target.tv_article_desc = null;
        target.tv_article_name = null;
        target.tv_time = null;
        target.iv_user_img = null;
        target.ll_desc_bg = null;
        target.ll_desc = null;
    }
}
