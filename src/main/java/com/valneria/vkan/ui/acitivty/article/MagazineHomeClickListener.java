/*
 * Opens VkanMainActivity for the detail screen's magazine, passing its id as "extra_magazine_id".
 * It then finishes the detail activity, so back does not return to it.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

class MagazineHomeClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;

    MagazineHomeClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VkanMainActivity.class);
        intent.putExtra("extra_magazine_id", activity.magazine.id);
        activity.startActivity(intent);
        activity.finish();
    }
}
