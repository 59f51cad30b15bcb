/*
 * Submits a label typed in LabelEditActivity, refusing empty input with a toast.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

/**
 * 提交添加的标签
 * 
 */
class LabelSubmitClickListener implements View.OnClickListener {

    final LabelEditActivity activity;

    LabelSubmitClickListener(LabelEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only zero length is rejected. Text made only of spaces is passed to addlable unchanged.
        if(activity.et_label.getText().length() == 0){
            activity.showTost("标签不能为空");
            return;
        }
        activity.addlable(activity.et_label.getText().toString());
    }
}
