/*
 * Lets the user long-press a grid item and drag it to a new place, with the adapter doing the
 * reordering. dispatchTouchEvent notes where each touch went down. The long-click listener then
 * calls startDrag, which snapshots the item into a bitmap and hides it in the adapter. While
 * dragPosition is set, onTouchEvent takes every move, reorders when the finger is over another
 * item and ends the drag on up or cancel, and dispatchDraw paints the snapshot above the children.
 * A drag starts only with an adapter that is a DragGridBaseAdapter.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be dragged to a new place after a long press. The dragged item is hidden
 * in the grid (DragGridBaseAdapter.setHideItem) while a copy of it follows the finger, and the
 * adapter reorders its items (reorderItems) each time the finger passes over another item.
 */
public class DragGridView extends GridView {

    /**
     * Grid position of the item being dragged, or INVALID_POSITION when no drag is running;
     * onTouchEvent uses it to decide whether to handle touches itself.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX, dragY;
    /**
     * Distance from the item's top-left corner to the grab point, so the copy stays under the
     * finger at the spot where it was picked up.
     */
    private float offsetX, offsetY;
    private float downX, downY;
    private final Paint dragPaint = new Paint();

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Alpha 200 of 255 draws the copy slightly see-through.
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    private DragGridBaseAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    private boolean startDrag(View view, int position) {
        DragGridBaseAdapter adapter = dragAdapter();
        // Returning false leaves the long press unconsumed when no drag can start.
        if (adapter == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // Example: a touch down at (150, 320) on an item at (100, 300) gives an offset of (50,
        // 20), and a finger later at (180, 400) draws the copy at (130, 380).
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragX = downX;
        dragY = downY;
        dragPosition = position;
        adapter.setHideItem(position);
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The long-press callback carries no coordinates, so the down point is kept here for
        // startDrag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = ev.getX();
                dragY = ev.getY();
                int target = pointToPosition((int) dragX, (int) dragY);
                if (target != INVALID_POSITION && target != dragPosition) {
                    DragGridBaseAdapter adapter = dragAdapter();
                    // The adapter moves the dragged item to target, and tracking then continues
                    // from there: dragging from 2 over 5 reorders 2 to 5, then hides 5.
                    adapter.reorderItems(dragPosition, target);
                    dragPosition = target;
                    adapter.setHideItem(target);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole gesture here while the drag runs.
        return true;
    }

    private void stopDrag() {
        // Fetched before the reset so the adapter can be told to show all items again.
        DragGridBaseAdapter adapter = dragAdapter();
        dragPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            // The snapshot is recycled because no later drag reuses it.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        if (adapter != null) {
            adapter.setHideItem(INVALID_POSITION);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy lies on top of them.
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
        }
    }
}
