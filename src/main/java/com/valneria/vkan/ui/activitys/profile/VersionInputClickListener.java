/*
 * Click handler that reads the text field as an integer, stores it in Constants.VERSION_CODE and
 * then runs the update check; when the text is not a number, it shows a toast and keeps the old
 * value.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.config.Constants;

class VersionInputClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final EditText editText;

    VersionInputClickListener(SettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        String version = editText.getText().toString();
        try {
            // Integer.valueOf throws on empty or non-digit text such as "abc"; the update check
            // below still runs with the previous value.
            Constants.VERSION_CODE = Integer.valueOf(version);
        } catch (Exception e) {
            activity.showToast("用默认的版本号咯");
        }
        new ApkUpdate(activity).checkUpdate(true, "setting");
    }
}
