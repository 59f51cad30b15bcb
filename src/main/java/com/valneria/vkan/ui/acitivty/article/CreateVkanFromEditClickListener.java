/*
 * Starts VkanCreateActivity for a result from ArticleEditActivity. Its behaviour is the same as
 * CreateVkanClickListener's, so binding either one to a button has the same effect.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanCreateActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class CreateVkanFromEditClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    CreateVkanFromEditClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same target and request code as CreateVkanClickListener.
        IntentTool.startActivityForResult(activity, VkanCreateActivity.class, ArticleEditActivity.REQUSET_CODE_CREATE_VKAN);
    }
}
