/*
 * Opens UserDetailActivity for the author of the article shown, passing activity.author.id as
 * "extra_user_id".
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class AuthorDetailClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    AuthorDetailClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, UserDetailActivity.class);
        // author is read at click time, so it must be loaded by then; a null author throws here.
        intent.putExtra("extra_user_id", activity.author.id);
        IntentTool.startActivity(activity.context, intent);
    }
}
