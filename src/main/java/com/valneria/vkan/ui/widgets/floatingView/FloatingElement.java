package com.valneria.vkan.ui.widgets.floatingView;

import android.view.View;

/**
 * What to float: the layout targetViewLayoutResId (or targetView), placed centred over anchorView,
 * moved by the transition.
 */
public class FloatingElement {
    public View anchorView;
    public int targetViewLayoutResId;
    public View targetView;
    public FloatingTransition floatingTransition;
    public int offsetX;
    public int offsetY;
}
