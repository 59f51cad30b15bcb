/*
 * Makes a title grow and take the selected colour as it becomes current, and shrink to mMinScale
 * in the normal colour as it is left. onSelected and onDeselected set the end states, while
 * onLeave and onEnter blend colour and scale by the percent they receive, using the colours held
 * by SimplePagerTitleView.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A title whose colour and size move between normal (scale minScale) and selected (scale 1) as
 * the pages scroll.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.75f;
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Scale falls from 1 to mMinScale: leaving at 0.4 with a minimum of 0.75 gives 1 - 0.25 *
        // 0.4 = 0.9.
        float scale = 1f + (mMinScale - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Scale rises from mMinScale to 1: entering at 0.4 with a minimum of 0.75 gives 0.75 +
        // 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
