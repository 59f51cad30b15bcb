/*
 * Supplies the popup's content view and the view to animate.
 */
package com.valneria.vkan.ui.view.basepopup;

import android.view.View;

public interface BasePopup {

    View onCreatePopupView();

    View initAnimView();
}
