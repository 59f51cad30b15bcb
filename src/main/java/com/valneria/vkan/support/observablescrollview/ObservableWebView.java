package com.valneria.vkan.support.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that reports, as a Scrollable, to ObservableScrollViewCallbacks: every change of its
 * vertical scroll, the touch going down, and the direction of the last scroll when the touch ends
 * (UP when the page moved up under the finger, DOWN when it moved down, STOP when it did not move).
 */
public class ObservableWebView extends WebView implements Scrollable {

    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    private ViewGroup mTouchInterceptionViewGroup;
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollInterface mScrollInterface;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
        if (mCallbacks.isEmpty()) {
            return;
        }
        if (t > mPrevScrollY) {
            mScrollState = ScrollState.UP;
        } else if (t < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = t;
        for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new gesture: its first scroll is flagged and the direction
                // starts from rest.
                mDragging = true;
                mFirstScroll = true;
                mScrollState = ScrollState.STOP;
                mPrevScrollY = getScrollY();
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchInterceptionViewGroup != null) {
                    // While the user drags this view, the given group must not take the touch.
                    mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (ObservableScrollViewCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollTo(getScrollX(), y);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (listener != null && !mCallbacks.contains(listener)) {
            mCallbacks.add(listener);
        }
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks.clear();
        addScrollViewCallbacks(listener);
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    /** Told of every scroll change, as onScrollChanged gets it. */
    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
