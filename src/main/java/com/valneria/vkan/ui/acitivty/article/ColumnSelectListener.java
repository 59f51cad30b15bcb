/*
 * Stores the column checked in the rg_column group as the edit screen's currentColumn; unchecks
 * and other groups are ignored.
 */
package com.valneria.vkan.ui.acitivty.article;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;

class ColumnSelectListener implements MultiLineRadioGroup.OnCheckChangedListener {

    final ArticleEditActivity activity;

    ColumnSelectListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(MultiLineRadioGroup group, int checkedId, boolean check) {
        if (check) {
            switch (group.getId()) {
            case R.id.rg_column:
                // As with channels, checkedId is used as an index into columnList.
                activity.currentColumn = activity.columnList.get(checkedId);
                break;
            }
        }
    }
}
