package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

/**
 * Forwards a click on the preview screen's publish view to VkanPreviewActivity.publishVkan and
 * keeps no state of its own.
 */
class PreviewPublishClickListener implements View.OnClickListener {
    final VkanPreviewActivity activity;

    PreviewPublishClickListener(VkanPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publishVkan();
    }
}
