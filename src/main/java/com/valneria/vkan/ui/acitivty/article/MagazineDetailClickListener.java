/*
 * Click handler bound to one magazine on the detail screen; a tap passes that magazine to the
 * activity's addToVkan.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;

class MagazineDetailClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;
    /**
     * The magazine is fixed per listener, so each magazine entry needs its own instance.
     */
    private final MagazineDomain magazine;

    MagazineDetailClickListener(ArticleDetailActivity activity, MagazineDomain magazine) {
        this.activity = activity;
        this.magazine = magazine;
    }

    @Override
    public void onClick(View v) {
        activity.addToVkan(magazine);
    }
}
