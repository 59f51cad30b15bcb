/*
 * Moves a floating view up by a fixed distance while fading it to transparent, then runs the end
 * callback; the defaults are 200 px up over 1500 ms.
 */
package com.valneria.vkan.ui.widgets.floatingView.effect;

import android.view.View;

import com.valneria.vkan.ui.widgets.floatingView.FloatingTransition;

/**
 * Floats the view upwards by translateY px while it fades out.
 */
public class TranslateFloatingTransition implements FloatingTransition {
    private final float translateY;
    private final long duration;

    public TranslateFloatingTransition() {
        this(-200f, 1500);
    }

    public TranslateFloatingTransition(float translateY, long duration) {
        this.translateY = translateY;
        this.duration = duration;
    }

    @Override
    public void applyFloating(View view, Runnable onEnd) {
        // translationYBy adds to the current offset, so the view is reset first; a reused view
        // then starts opaque at its laid-out place.
        view.setAlpha(1f);
        view.setTranslationY(0f);
        view.animate().translationYBy(translateY).alpha(0f).setDuration(duration).withEndAction(onEnd).start();
    }
}
