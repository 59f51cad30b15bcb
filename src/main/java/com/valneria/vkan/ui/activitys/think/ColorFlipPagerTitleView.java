package com.valneria.vkan.ui.activitys.think;

import android.content.Context;

import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A month title whose colour flips between normal and selected halfway through a page scroll.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private static final float FLIP_PERCENT = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= FLIP_PERCENT ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= FLIP_PERCENT ? mSelectedColor : mNormalColor);
    }
}
