/*
 * Starts sharing the detail screen's shareDomain by constructing a ShareHelper with the activity's
 * context and handler. The helper object itself is not kept.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.business.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    ShareClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ShareHelper(activity.shareDomain, activity.context, activity.handler);
    }
}
