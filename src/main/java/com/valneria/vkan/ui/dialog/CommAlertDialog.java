package com.valneria.vkan.ui.dialog;

import android.content.Context;

/**
 * The chained confirm dialog under the name the download screens use; see AlertDialog.
 */
public class CommAlertDialog extends AlertDialog {

    public CommAlertDialog(Context context) {
        super(context);
    }
}
