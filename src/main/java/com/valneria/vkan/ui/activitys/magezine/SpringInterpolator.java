package com.valneria.vkan.ui.activitys.magezine;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots the end and settles on it. A smaller factor springs faster.
 */
public class SpringInterpolator implements Interpolator {

    private final float factor;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
