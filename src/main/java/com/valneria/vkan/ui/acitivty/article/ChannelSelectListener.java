/*
 * Handles a channel being checked in the edit screen's channel radio group. It records the chosen
 * channel, clears the selected labels and swaps in that channel's label list.
 */
package com.valneria.vkan.ui.acitivty.article;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;

class ChannelSelectListener implements MultiLineRadioGroup.OnCheckChangedListener {

    final ArticleEditActivity activity;

    ChannelSelectListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(MultiLineRadioGroup group, int checkedId, boolean check) {
        if (check) {
            switch (group.getId()) {
                case R.id.rg_channel:
                    activity.rg_channel.setDefaultChecked(checkedId);
                    // checkedId is used directly as an index into channelList, so the group's
                    // child ids must be 0-based positions in that list.
                    activity.selectedChannel = activity.channelList.get(checkedId);

                    // Labels come from a channel, so earlier picks are dropped before
                    // addDefaultLabel works from the new list.
                    activity.selectedLabels.clear();
                    activity.labelList = activity.selectedChannel.label_list;
                    activity.addDefaultLabel();
                    break;
            }
        }
    }
}
