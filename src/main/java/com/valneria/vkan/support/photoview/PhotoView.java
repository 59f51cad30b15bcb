/*
 * Extends the photoview library's zoomable image view with three hooks, all fed from
 * dispatchTouchEvent before the library handles the event. A touch listener sees each raw event,
 * and its return value is discarded, so zoom and pan still run. A drag listener receives per-move
 * deltas of a single finger, tracked in mLastX and mLastY. The tap listener setter adapts this
 * package's listener to the library's.
 */
package com.valneria.vkan.support.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoomable image view; zoom, pan and taps are done by photoview's PhotoView. Adds this package's
 * tap listener, a touch listener that sees every event first (its result is ignored, so zooming
 * keeps working) and a drag listener told of each one-finger move.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private View.OnTouchListener mPhotoTouchListener;
    private OnViewDragListener mViewDragListener;
    /**
     * Position of the last ACTION_DOWN or single-finger ACTION_MOVE, which is the origin of the
     * next drag delta; it is only updated while a drag listener is set.
     */
    private float mLastX;
    private float mLastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener clears the library's tap listener. Otherwise the given listener is wrapped,
     * so the library's callback is forwarded with its view cast to ImageView.
     */
    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        if (listener == null) {
            super.setOnPhotoTapListener(null);
            return;
        }
        super.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap((ImageView) view, x, y);
            }
        });
    }

    public void setOnPhotoTouchListener(View.OnTouchListener listener) {
        mPhotoTouchListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        mViewDragListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mPhotoTouchListener != null) {
            mPhotoTouchListener.onTouch(this, event);
        }
        if (mViewDragListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                // Deltas are taken from the previous event, not from the down point. Down at
                // (100,200) then a move to (110,190) gives onDrag(10,-10), and a further move to
                // (115,190) gives onDrag(5,0). Moves with two or more pointers, such as
                // pinch-zoom, are skipped and leave the stored position alone.
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float dx = event.getX() - mLastX;
                        float dy = event.getY() - mLastY;
                        mLastX = event.getX();
                        mLastY = event.getY();
                        mViewDragListener.onDrag(dx, dy);
                    }
                    break;
                default:
                    break;
            }
        }
        // The event is passed on in every case, so the library keeps zooming, panning and tapping
        // whatever the listeners did.
        return super.dispatchTouchEvent(event);
    }
}
