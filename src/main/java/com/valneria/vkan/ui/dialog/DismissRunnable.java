/*
 * Runs after the exit animation and closes the slide dialog for real by setting directDismiss
 * before calling dismiss.
 */
package com.valneria.vkan.ui.dialog;

class DismissRunnable implements Runnable {
    final SlideDialog dialog;

    DismissRunnable(SlideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.directDismiss = true;
        dialog.dismiss();
    }
}
