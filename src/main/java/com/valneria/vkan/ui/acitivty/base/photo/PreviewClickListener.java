/*
 * Opens PreviewActivity with the current selection under the "photos" extra, and does nothing when
 * no photo is selected.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.content.Intent;
import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class PreviewClickListener implements View.OnClickListener {

    final SelectPhotoActivity activity;

    PreviewClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With an empty selection there is nothing to preview, so the tap is ignored.
        if (activity.selectedPhotos.size() > 0) {
            Intent previewIntent = new Intent(activity.context, PreviewActivity.class);
            previewIntent.putExtra("photos", activity.selectedPhotos);
            IntentTool.startActivity(activity.context, previewIntent);
        }
    }
}
