/*
 * Click handler that only asks the article detail activity to hide its vkan panel.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    DetailActionClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideVkanPanel();
    }
}
