/*
 * Turns gestures on a HorizontalListView into scrolling and item callbacks. Down and fling go
 * straight to the owner. A scroll changes the owner's currentScrollX under its lock and asks for a
 * new layout. Confirmed taps and long presses find the child under the finger and report its
 * adapter position to the listeners set on the owner.
 */
package com.valneria.vkan.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures of a HorizontalListView: drags move the offset (while scrollable), flings hand over to
 * the list's scroller, and taps and long presses on a child reach the item listeners.
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView owner;

    HorizontalListViewGestureListener(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return owner.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // When the list is not scrollable, the drag is still consumed but the offset stays where
        // it is.
        if (owner.scrollable) {
            // This lock on owner is the same one the data observer takes when it sets needsReset.
            synchronized (owner) {
                // distanceX is the previous x minus the current x, so dragging left raises the
                // offset.
                owner.currentScrollX += (int) distanceX;
            }
            owner.requestLayout();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0) {
            View child = owner.getChildAt(index);
            // Child i shows item firstItemIndex + 1 + i, so a firstItemIndex of -1 makes child 0
            // item 0.
            int position = owner.firstItemIndex + 1 + index;
            long id = owner.mAdapter.getItemId(position);
            if (owner.itemClickListener != null) {
                owner.itemClickListener.onItemClick(owner, child, position, id);
            }
            // A tap reports a click and then a selection.
            if (owner.itemSelectedListener != null) {
                owner.itemSelectedListener.onItemSelected(owner, child, position, id);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0 && owner.itemLongClickListener != null) {
            View child = owner.getChildAt(index);
            int position = owner.firstItemIndex + 1 + index;
            owner.itemLongClickListener.onItemLongClick(owner, child, position, owner.mAdapter.getItemId(position));
        }
    }

    /** Index of the attached child under the touch point, or -1. */
    private int childAt(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            // Right and bottom edges are exclusive, so with children at 0 to 100 and 100 to 200, x
            // = 100 hits index 1.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
