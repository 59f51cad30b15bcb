/*
 * Scales each page by its distance from the center: 1.0 at position 0, shrinking linearly to 0.8
 * at ±1 and staying at 0.8 beyond that.
 */
package com.valneria.vkan.wrapviews.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyPageTransformer implements ViewPager.PageTransformer {

    /**
     * Static and not final, so one value is shared by every instance.
     */
    private static float defaultScale = 0.8f;

    @Override
    public void transformPage(View cardView, float position) {
        if (position < -1) {    // [-Infinity,-1)
            // This page is way off-screen to the left.
            cardView.setScaleX(defaultScale);
            cardView.setScaleY(defaultScale);
        } else if (position <= 0) { // [-1,0]
            // For example, position -0.5 gives 1 + 0.2 × -0.5 = 0.9.
            float scale = 1 + (1 - defaultScale) * position;
            cardView.setScaleX(scale);
            cardView.setScaleY(scale);
        } else if (position <= 1) { // (0,1]
            // For example, position 0.25 gives 1 - 0.2 × 0.25 = 0.95.
            float scale = 1 - (1 - defaultScale) * position;
            cardView.setScaleX(scale);
            cardView.setScaleY(scale);
        } else {    // (1,+Infinity]
            // This page is way off-screen to the right.
            cardView.setScaleX(defaultScale);
            cardView.setScaleY(defaultScale);
        }
    }
}
