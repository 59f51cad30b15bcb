package com.valneria.vkan.ui.widgets.floatingView;

import android.view.View;

/**
 * Moves a floating view from its start place; calls onEnd when it is done.
 */
public interface FloatingTransition {
    void applyFloating(View view, Runnable onEnd);
}
