package com.valneria.vkan.impl;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Both arguments are non-null, so implementations can use them without null checks.
 */
public interface DialogClickListener {
    /**
     * dialog 点击
     *
     * @param dialog
     * @param view
     */
    void onClick(@NonNull Dialog dialog, @NonNull View view);
}
