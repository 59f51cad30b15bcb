package com.valneria.vkan.support.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A SwipeRefreshLayout that can also refresh from the bottom edge. The direction decides which
 * edges pull: TOP is the usual pull-down; BOTTOM fires when the content, already at its end, is
 * dragged up far enough; BOTH allows either. The listener is told which edge pulled.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /** How far, in dp, the content must be dragged up past its end to refresh from the bottom. */
    private static final int BOTTOM_PULL_DP = 64;

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private float mDownY = -1;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return mDirection;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /** The top pull is off when only the bottom edge may refresh. */
    @Override
    public boolean canChildScrollUp() {
        return mDirection == SwipyRefreshLayoutDirection.BOTTOM || super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDirection != SwipyRefreshLayoutDirection.TOP && isEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float pulled = mDownY < 0 ? 0 : mDownY - ev.getY();
                    mDownY = -1;
                    if (pulled > BOTTOM_PULL_DP * getResources().getDisplayMetrics().density
                            && !isRefreshing() && !contentCanScrollDown() && mListener != null) {
                        setRefreshing(true);
                        mListener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The content is the last child: SwipeRefreshLayout adds its spinner first. */
    private boolean contentCanScrollDown() {
        if (getChildCount() < 2) {
            return false;
        }
        View content = getChildAt(getChildCount() - 1);
        return content.canScrollVertically(1);
    }
}
