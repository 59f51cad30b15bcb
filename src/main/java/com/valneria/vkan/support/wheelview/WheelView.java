/*
 * Draws a window of adapter items around currentItem, shifted by scrollingOffset pixels, and turns
 * touches into movement. A GestureDetector passes drags straight to doScroll and starts Scroller
 * flings, whose frames a StepRunnable applies through doScroll. doScroll moves currentItem one
 * step for each whole item height of offset and keeps the remainder. When a drag ends without a
 * fling, or a fling runs out, justify animates the remainder to 0 or on to the next item.
 * finishScrolling then notifies the scroll listeners, and changing listeners hear of every change
 * to currentItem.
 */
package com.valneria.vkan.support.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows the items of a WheelAdapter, the current one in the middle between two
 * lines. Dragging and flinging move it; when it stops it settles on the nearest item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;
    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFF999999;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels: the text height (descent minus ascent, rounded up) plus 20 dp. It is
     * set once in the constructor and used for layout, drawing and every scroll step.
     */
    private int itemHeight;

    /** Pixels the items are shifted from their rest place; positive shows earlier items. */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until settling ends, so the start and finish callbacks
     * fire once per gesture.
     */
    private boolean isScrollingPerformed;
    /**
     * The scroller position already applied, so each frame passes only the difference to doScroll.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The queued frame, kept so that a new animation chain can cancel the old one before it
     * starts.
     */
    private Runnable pendingStep;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        itemHeight = (int) Math.ceil(fm.descent - fm.ascent)
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, holding the finger still before dragging does not stop the drag
        // from scrolling.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Any running fling or settle is stopped and the offset is cleared, because both were
        // measured against the old items.
        scroller.forceFinished(true);
        removeCallbacks(pendingStep);
        scrollingOffset = 0;
        int count = getItemsCount();
        // currentItem is clamped to the new count without notifying the listeners; with 0 items it
        // becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the given item at once. Out-of-range indexes wrap when cyclic and are ignored
     * otherwise. Changing listeners hear of a real change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps the index into range: with 5 items, -1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Any partial offset is dropped, so the new item lands exactly between the lines.
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so that a listener may add or remove listeners during the callback.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            float max = 0;
            int count = getItemsCount();
            for (int i = 0; i < count; i++) {
                String s = adapter.getItem(i);
                if (s != null) {
                    max = Math.max(max, textPaint.measureText(s));
                }
            }
            // Without an exact width, uses the widest item's text plus padding and half a row
            // height; AT_MOST caps this at the parent's size.
            width = (int) Math.ceil(max) + getPaddingLeft() + getPaddingRight() + itemHeight / 2;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // The height is visibleItems rows plus padding, so 5 rows of 60 px need 300 px.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so that the middle of the text sits on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        if (count > 0) {
            // Draws one extra row on each side so that rows sliding in at the edges appear; with 5
            // visible items, offsets -3 to 3 are drawn.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= count) {
                    if (!cyclic) {
                        continue;
                    }
                    index = ((index % count) + count) % count;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + scrollingOffset;
                // A row counts as current while its centre is within half a row of the view
                // centre, so its colour changes as it crosses the lines.
                boolean current = Math.abs(y - centerY) < itemHeight / 2f;
                textPaint.setColor(current ? COLOR_CURRENT : COLOR_OTHER);
                canvas.drawText(text, centerX, y + baselineShift, textPaint);
            }
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when the wheel is disabled or empty, so the touch is consumed but
        // nothing moves.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // An up event that the detector did not treat as a fling settles the wheel here. After a
        // fling, the StepRunnable settles it instead.
        if (!gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Shifts the items by delta pixels, changing the current item for each whole item passed. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Integer division counts the whole rows passed and truncates toward zero in both
        // directions. With 60 px rows, current item 5 and an offset of 130, passed is 2 and pos is
        // 3.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem clears scrollingOffset; the remainder is rebuilt from this
        // value, so 130 - 2 × 60 leaves 10.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - passed * itemHeight;
        if (!cyclic) {
            // At either end the wheel may be pulled half an item past the last one, no further.
            if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
                // In the end example above, 130 - 60 leaves 70 at item 0, which is cut here to 30.
                scrollingOffset = itemHeight / 2;
            } else if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
                scrollingOffset = -itemHeight / 2;
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Settles on the nearest item, animating what is left of the offset. */
    private void justify() {
        int offset = scrollingOffset;
        int count = getItemsCount();
        // When not cyclic, the wheel cannot settle past the first or last item, so the offset is
        // undone instead.
        boolean canGoUp = cyclic || currentItem > 0;
        boolean canGoDown = cyclic || currentItem < count - 1;
        int delta;
        if (offset > itemHeight / 2 && canGoUp) {
            // If more than half a row is shown, the move to the neighbour is finished. With 60 px
            // rows, an offset of 40 animates 20 more, while an offset of 20 animates back by -20.
            delta = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && canGoDown) {
            delta = -itemHeight - offset;
        } else {
            delta = -offset;
        }
        // The wheel is already aligned, so scrolling ends without an animation.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        // The scroller starts from 0, so lastScrollY restarts at 0 with it.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        postStep(new StepRunnable(true));
    }

    private void postStep(Runnable step) {
        removeCallbacks(pendingStep);
        pendingStep = step;
        postOnAnimation(step);
    }

    /** One animation frame of a fling or of the settling; posts itself until the scroller ends. */
    private class StepRunnable implements Runnable {
        private final boolean justifying;

        StepRunnable(boolean justifying) {
            this.justifying = justifying;
        }

        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                // Clears any rounding left over from settling before the scroll listeners are told
                // that scrolling finished.
                scrollingOffset = 0;
                finishScrolling();
            } else {
                // A finished fling is followed by settling on the nearest row.
                justify();
            }
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // A touch stops any fling or settling at once, so the finger picks up the
                    // wheel where it is.
                    scroller.forceFinished(true);
                    removeCallbacks(pendingStep);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    startScrolling();
                    // distanceY is the previous position minus the new one, so negating it makes a
                    // downward drag positive, which shows earlier items.
                    doScroll((int) -distanceY);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    startScrolling();
                    lastScrollY = 0;
                    int count = getItemsCount();
                    // When not cyclic, travel is bounded to about the distance to either end:
                    // current item 2, 10 items and 60 px rows allow -480 to 180. Cyclic flings get
                    // very wide bounds instead.
                    int maxY = cyclic ? Integer.MAX_VALUE / 2 : (currentItem + 1) * itemHeight;
                    int minY = cyclic ? -Integer.MAX_VALUE / 2 : -(count - currentItem) * itemHeight;
                    // The scroller runs from 0 at the fling's vertical velocity, and the
                    // StepRunnable applies each frame's change.
                    scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
                    postStep(new StepRunnable(false));
                    return true;
                }
            };
}
