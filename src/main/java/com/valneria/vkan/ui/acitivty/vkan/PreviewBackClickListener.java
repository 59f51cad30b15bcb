/*
 * Closes the preview screen by finishing VkanPreviewActivity when its back view is clicked.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    final VkanPreviewActivity activity;

    PreviewBackClickListener(VkanPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
