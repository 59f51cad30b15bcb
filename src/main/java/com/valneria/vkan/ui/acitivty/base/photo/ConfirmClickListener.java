/*
 * Returns the selected photos to the caller. With at least one photo selected, it puts the list
 * under the "photos" extra, sets RESULT_OK and finishes. With none selected, it shows a short
 * toast and the picker stays open.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 确认点击监听器
 * 返回选中的图片
 */
class ConfirmClickListener implements View.OnClickListener {

    final SelectPhotoActivity activity;

    ConfirmClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPhotos.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("photos", activity.selectedPhotos);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "至少选择一张图片", Toast.LENGTH_SHORT).show();
        }
    }
}
