/*
 * Click handler that leaves publishing the article to ArticleEditActivity.publishArticle.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    SubmitClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publishArticle();
    }
}
