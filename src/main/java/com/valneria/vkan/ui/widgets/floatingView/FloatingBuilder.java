/*
 * Fills one FloatingElement through chained setters and returns it from build. build checks that
 * an anchor is set and supplies the fading upward transition when none was given.
 */
package com.valneria.vkan.ui.widgets.floatingView;

import android.view.View;

import com.valneria.vkan.ui.widgets.floatingView.effect.TranslateFloatingTransition;

/**
 * Builds a FloatingElement; without a transition it floats upwards.
 */
public class FloatingBuilder {
    /**
     * build returns this same instance, so setters called after build change the element already
     * returned.
     */
    private final FloatingElement element = new FloatingElement();

    public FloatingBuilder anchorView(View view) {
        element.anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(int layoutResId) {
        element.targetViewLayoutResId = layoutResId;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        element.targetView = view;
        return this;
    }

    public FloatingBuilder offsetX(int offsetX) {
        element.offsetX = offsetX;
        return this;
    }

    public FloatingBuilder offsetY(int offsetY) {
        element.offsetY = offsetY;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        element.floatingTransition = transition;
        return this;
    }

    public FloatingElement build() {
        // Floating needs the anchor's place and size, so a missing anchor fails here rather than
        // later.
        if (element.anchorView == null) {
            throw new IllegalStateException("anchorView is required");
        }
        if (element.floatingTransition == null) {
            element.floatingTransition = new TranslateFloatingTransition();
        }
        return element;
    }
}
