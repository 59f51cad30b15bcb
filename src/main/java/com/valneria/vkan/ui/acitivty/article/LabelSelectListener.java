/*
 * Adds the label checked in the rg_label group to the edit screen's selectedLabels.
 */
package com.valneria.vkan.ui.acitivty.article;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;

class LabelSelectListener implements MultiLineRadioGroup.OnCheckChangedListener {

    final ArticleEditActivity activity;

    LabelSelectListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(MultiLineRadioGroup group, int checkedId, boolean check) {
        if (check) {
            switch (group.getId()) {
            case R.id.rg_label:
                LabelDomain labelBean = activity.labelList.get(checkedId);
                // Unchecking never removes an entry here. selectedLabels is cleared only when the
                // channel changes, in ChannelSelectListener.
                activity.selectedLabels.add(labelBean);
                break;
            }
        }
    }
}
