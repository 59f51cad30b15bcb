/*
 * Dismiss hooks that report whether dismissal proceeds or happens immediately.
 */
package com.valneria.vkan.ui.view.basepopup;

interface PopupController {
    boolean onBeforeDismiss();

    boolean callDismissAtOnce();

}
