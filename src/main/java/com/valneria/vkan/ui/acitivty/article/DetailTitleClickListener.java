/*
 * Click handler on the detail screen that asks the activity to load its vkan list.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

class DetailTitleClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    DetailTitleClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadVkanList();
    }
}
