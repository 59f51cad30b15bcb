/*
 * Builds its whole view tree in init from the adapter and rebuilds it on a new adapter, on attach
 * and on notifyDataSetChanged. The tree is an indicator FrameLayout with a title LinearLayout
 * stacked over it, wrapped in a HorizontalScrollView unless in adjust mode. After each layout it
 * records every title's bounds and content bounds in mPositionDataList and hands them to the
 * indicator. Pager events then move the indicator, set each title's enter or leave progress and
 * scroll the row towards the point between the current and next titles. mSelectedIndex survives
 * rebuilds and is clamped to the new title count.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valneria.vkan.ui.view.magicindicator.abs.IPagerNavigator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter, with the adapter's indicator drawn under them.
 * In adjust mode the titles share the width equally; otherwise the row scrolls horizontally and
 * keeps the selected title in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Null in adjust mode, which makes scrollToTitle do nothing.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Set by the last onPageSelected and kept across rebuilds.
     */
    private int mSelectedIndex;
    /**
     * One entry per title child, in child order, refilled at every layout.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again does not rebuild; notifyDataSetChanged picks up its new
        // data.
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        // Builds right away, even before this navigator is attached to an indicator.
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Titles share the width equally instead of scrolling. Takes effect when set before
     * MagicIndicator.setNavigator, or at the next notifyDataSetChanged.
     */
    public void setAdjustMode(boolean adjustMode) {
        // Only stores the flag; init reads it when it chooses the tree.
        mAdjustMode = adjustMode;
    }

    /**
     * Same as setAdjustMode.
     */
    public void setAdaptMode(boolean adaptMode) {
        setAdjustMode(adaptMode);
    }

    /**
     * The LinearLayout holding the title views; it exists once the navigator is attached.
     */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Null before the first build, with no adapter, or for an index out of range.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        // Drops the previous tree and references so that a null adapter leaves the navigator empty
        // and the other methods return early.
        removeAllViews();
        mIndicator = null;
        mScrollView = null;
        mTitleContainer = null;
        mIndicatorContainer = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator layer is added first, so it draws beneath the titles.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the scroll view's width when the titles are
            // narrower than it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // A title that is not a View is skipped, and child indexes then no longer match
            // adapter positions.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width with weight 1 splits the width equally: four titles in 400 px get
                    // 100 px each.
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new count: with 3 titles, index 5 becomes 2; with no
        // titles, it becomes 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        // Titles get their selected or deselected state now; positions only come later, in
        // onLayout.
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Rebuilt on every layout pass, so the indicator always sees the current title bounds.
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // A title that can measure its content supplies those bounds; otherwise the content
            // box is the whole title.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Places the indicator on the selected title with zero offset, so after a rebuild or
            // resize it does not wait for a scroll event.
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
        scrollToTitle(mSelectedIndex, 0);
    }

    private void updateSelection() {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView v = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mSelectedIndex) {
                v.onSelected(i, count);
            } else {
                v.onDeselected(i, count);
            }
        }
    }

    private void scrollToTitle(int position, float positionOffset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Clamps the position to the list; next is current plus one but stays on the last title.
        int current = Math.min(mPositionDataList.size() - 1, Math.max(0, position));
        int next = Math.min(mPositionDataList.size() - 1, current + 1);
        // Interpolates between the two title centres by positionOffset: centres 100 and 300 at
        // offset 0.25 give 150, and a 200 px wide scroll view then scrolls to 50.
        float center = mPositionDataList.get(current).horizontalCenter()
                + (mPositionDataList.get(next).horizontalCenter() - mPositionDataList.get(current).horizontalCenter()) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Until an adapter has built the titles, events are ignored, the indicator's included.
        if (mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView v = (IPagerTitleView) mTitleContainer.getChildAt(i);
            // The title at position leaves by positionOffset and the next one enters by the same
            // amount; every other title is set fully left, at offset 1.
            if (i == position) {
                v.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                v.onEnter(i, count, positionOffset, true);
            } else {
                v.onLeave(i, count, 1f, true);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored without a range check: updateSelection then selects no title, and only the next
        // init clamps it.
        mSelectedIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilds on attach, picking up an adjust mode set before.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every title and the indicator from the adapter, so all title views are created
        // anew.
        init();
    }
}
