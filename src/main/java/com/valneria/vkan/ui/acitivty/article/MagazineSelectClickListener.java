/*
 * Selects one magazine on the edit screen through the activity's selectMagazine.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;

class MagazineSelectClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;
    private final MagazineDomain magazine;

    MagazineSelectClickListener(ArticleEditActivity activity, MagazineDomain magazine) {
        this.activity = activity;
        this.magazine = magazine;
    }

    @Override
    public void onClick(View v) {
        // Already-selected magazines are skipped, so tapping one twice neither deselects it nor
        // selects it again.
        if (!magazine.isSelected) {
            activity.selectMagazine(magazine);
        }
    }
}
