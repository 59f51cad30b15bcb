package com.valneria.vkan.ui.activitys.find;

import android.animation.TypeEvaluator;

/**
 * Back-ease-out evaluator: the value overshoots the end a little and settles back on it.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float d = mDuration > 0 ? mDuration : 1f;
        float t = fraction * d / d - 1;
        float eased = t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1;
        return startValue + (endValue - startValue) * eased;
    }
}
