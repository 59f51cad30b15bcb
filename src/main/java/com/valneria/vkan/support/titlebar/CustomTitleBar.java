package com.valneria.vkan.support.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar over scrolling content. With transparency enabled its background is clear while
 * the content is scrolled less than the lower bound, fully shown from the upper bound on, and
 * fades in between; the title carries a shadow in the text shadow colour while the bar is clear,
 * so it stays readable over the content. Views in the fade list fade out over the first half of
 * that range and back in over the second, as the background changes behind them.
 * A list reports its offset through its first visible item: once the first item has left, the
 * bar is fully shown.
 */
public class CustomTitleBar extends RelativeLayout implements ScrollAnimInterface {

    private final List<View> mFadeViews = new ArrayList<>();
    private TextView mTitleView;
    private boolean mTransparentEnabled;
    private int mMinScroll;
    private int mMaxScroll;
    private int mTextShadowColor = Color.BLACK;
    private final float mDensity;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.WHITE));
        }
    }

    public void setTitleTextView(TextView titleView) {
        mTitleView = titleView;
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Between minScroll and maxScroll (pixels of content scroll) the background fades in.
     */
    public void setTransparentEnabled(boolean enabled, int minScroll, int maxScroll) {
        mTransparentEnabled = enabled;
        mMinScroll = minScroll;
        mMaxScroll = Math.max(minScroll, maxScroll);
    }

    public void setTextShadowColor(int color) {
        mTextShadowColor = color;
    }

    public void addViewToFadeList(View view) {
        if (view != null && !mFadeViews.contains(view)) {
            mFadeViews.add(view);
        }
    }

    @Override
    public void onScroll(int y) {
        float progress = 1f;
        if (mTransparentEnabled) {
            if (y <= mMinScroll) {
                progress = 0f;
            } else if (y < mMaxScroll) {
                progress = (float) (y - mMinScroll) / (mMaxScroll - mMinScroll);
            }
        }
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha((int) (progress * 255));
        }
        if (mTitleView != null) {
            float radius = (1f - progress) * 3 * mDensity;
            if (radius > 0) {
                mTitleView.setShadowLayer(radius, 0, 0, mTextShadowColor);
            } else {
                mTitleView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }
        float viewAlpha = Math.abs(1f - 2f * progress);
        for (View view : mFadeViews) {
            view.setAlpha(viewAlpha);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        onScroll(listOffset(firstVisibleItem, view.getChildAt(0)));
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount) {
        onScroll(listOffset(firstVisibleItem, view.getChildAt(0)));
    }

    private static int listOffset(int firstVisibleItem, View firstChild) {
        if (firstVisibleItem > 0) {
            return Integer.MAX_VALUE;
        }
        return firstChild == null ? 0 : -firstChild.getTop();
    }
}
