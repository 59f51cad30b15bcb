/*
 * Starts VkanCreateActivity for a result from the article edit screen, under
 * REQUSET_CODE_CREATE_VKAN, so the outcome comes back to ArticleEditActivity tagged with that
 * code.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanCreateActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class CreateVkanClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    CreateVkanClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The request code is shared with CreateVkanFromEditClickListener, so both results arrive
        // alike.
        IntentTool.startActivityForResult(activity, VkanCreateActivity.class, ArticleEditActivity.REQUSET_CODE_CREATE_VKAN);
    }
}
