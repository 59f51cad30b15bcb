package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * AdapterView that lays items out side by side and scrolls them with a Scroller. It keeps only the
 * children that overlap the screen, and queues views that scroll off for reuse as convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public boolean scrollable = true;

	/**
	 * Adapter index of the item just left of the first attached child. It is -1 when the first
	 * child is item 0.
	 */
	int firstItemIndex = -1;
	/**
	 * One past the adapter index of the last attached child.
	 */
	private int lastItemIndex = 0;
	private Queue<View> recycledViews = new LinkedList<View>();
	private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(this);

	/**
	 * The maximum a user can scroll
	 */
	private int maxScrollX = Integer.MAX_VALUE;

	/**
	 * The left edge of the first visible item on the screen
	 */
	private int leftEdgeX = 0;

	// The last scroll X offset
	protected int lastScrollX;

	// The current scroll X offset
	protected int currentScrollX;

	// The scroller used to provide smooth scrolling
	protected Scroller mScroller;

	// The gesture detector used to recognize scroll gestures
	private GestureDetector gestureDetector;

	// The adapter used to supply information about displayed items
	protected ListAdapter mAdapter;

	boolean needsReset = false;

	// Listeners
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Requires at least three ancestors. Between down and up, the third one is told not to
			// intercept, so horizontal drags stay with this list.
			this.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			this.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		return super.onTouchEvent(ev);
	}
	
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState();
	}

	/**
	 * Initializes the state of the class
	 */
	private synchronized void initState() {
		firstItemIndex = -1;
		lastItemIndex = 0;
		leftEdgeX = 0;
		lastScrollX = 0;
		currentScrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return this.mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.mAdapter != null) {
			this.mAdapter.unregisterDataSetObserver(this.dataSetObserver);
		}
		this.mAdapter = adapter;
		// The adapter must not be null, because it is registered unconditionally.
		this.mAdapter.registerDataSetObserver(this.dataSetObserver);
		reset();
	}

	/**
	 * Called to reset the state of the class when the adapter is changed
	 */
	synchronized final void reset() {
		initState();
		// Children are dropped so the next layout rebuilds them from the reset indexes.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureView(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		this.addViewInLayout(child, viewPos, params, true);
		final int widthSpec = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST);
		final int heightSpec = MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (this.mAdapter != null) {
			if (this.needsReset) {
				// initState zeroes lastScrollX, so restoring the old offset into currentScrollX
				// makes dx re-apply it. For example, x = 300 gives dx = -300, and the fresh
				// children are placed 300 px to the left.
				int x = this.lastScrollX;
				this.initState();
				this.removeAllViewsInLayout();
				this.currentScrollX = x;
				this.needsReset = false;
			}

			if (this.mScroller.computeScrollOffset()) {
				this.currentScrollX = this.mScroller.getCurrX();
			}

			// Clamping at either end also stops any fling, so it cannot keep pushing past the
			// bounds.
			if (this.currentScrollX <= 0) {
				this.currentScrollX = 0;
				this.mScroller.forceFinished(true);
			}
			if (this.currentScrollX >= this.maxScrollX) {
				this.currentScrollX = this.maxScrollX;
				this.mScroller.forceFinished(true);
			}

			// Children shift by dx. For example, lastScrollX 100 and currentScrollX 130 give dx =
			// -30, so everything moves 30 px left.
			int dx = this.lastScrollX - this.currentScrollX;

			// Order matters. Removing first fills the recycle queue before new views are
			// requested, and positioning comes last because it applies dx to leftEdgeX.
			this.removeOffscreenViews(dx);
			this.fillBothSides(dx);
			this.positionChildren(dx);

			this.lastScrollX = this.currentScrollX;

			if (!this.mScroller.isFinished()) {
				// While the fling is still running, another step is posted so layout runs again.
				this.post(new HorizontalListViewScrollRunnable(this));
			}
		}
	}

	/**
	 * Adds (ie fills) new views to both sides
	 * 
	 * @param dx the current offset
	 */
	private void fillBothSides(int dx) {
		// getChildAt returns null for an index out of range, including -1 when there are no
		// children.
		View lastChild = this.getChildAt(this.getChildCount() - 1);
		int rightX;
		if (lastChild != null) {
			rightX = lastChild.getRight();
		} else {
			rightX = 0;
		}
		fillRight(rightX, dx);

		View child = this.getChildAt(0);
		int leftX;
		if (child != null) {
			leftX = child.getLeft();
		} else {
			leftX = 0;
		}
		fillLeft(leftX, dx);
	}

	/**
	 * Adds new views to the right
	 * 
	 * @param rightX right X offset
	 * @param dx offset
	 */
	private void fillRight(int rightX, int dx) {
		// Child edges have not been shifted yet, so dx is added to test the positions they will
		// have.
		while (rightX + dx < this.getWidth()) {
			if (lastItemIndex >= mAdapter.getCount()) {
				break;
			}
			View newLastChild = this.mAdapter.getView(lastItemIndex, this.recycledViews.poll(), this);
			addAndMeasureView(newLastChild, -1);
			rightX += newLastChild.getMeasuredWidth();

			if (lastItemIndex == this.mAdapter.getCount() - 1) {
				// Overall width is known only once the last item is measured. For example,
				// lastScrollX 0, rightX 1500 and width 1080 give maxScrollX 420.
				this.maxScrollX = this.lastScrollX + rightX - this.getWidth();
			}

			// When the content is narrower than the view, there is nothing to scroll.
			if (this.maxScrollX < 0) {
				this.maxScrollX = 0;
			}
			lastItemIndex++;
		}
	}

	/**
	 * Adds new views to the left
	 * 
	 * @param leftX Left X offset
	 * @param dx Offset
	 */
	private void fillLeft(int leftX, int dx) {
		while (leftX + dx > 0) {
			if (this.firstItemIndex >= 0) {
				View newFirstChild = this.mAdapter.getView(this.firstItemIndex, this.recycledViews.poll(), this);
				addAndMeasureView(newFirstChild, 0);
				leftX -= newFirstChild.getMeasuredWidth();
				this.firstItemIndex--;
				this.leftEdgeX -= newFirstChild.getMeasuredWidth();
			} else {
				break;
			}
		}
	}

	/**
	 * Removes offscreen views.
	 * View at first index should be fully within the screen.  
	 * @param dx Scroller offset 
	 */
	private void removeOffscreenViews(int dx) {
		View firstChild = this.getChildAt(0);
		while (firstChild != null) {
			// Only children lying entirely left of 0 after the shift are detached.
			if (firstChild.getRight() + dx <= 0) {
				this.leftEdgeX += firstChild.getMeasuredWidth();
				this.recycledViews.offer(firstChild);
				this.removeViewInLayout(firstChild);
				this.firstItemIndex++;
				firstChild = this.getChildAt(0);

			} else {
				break;
			}
		}

		// Remove unneeded views from right
		View lastChild = this.getChildAt(this.getChildCount() - 1);
		while (lastChild != null) {
			if (lastChild.getLeft() + dx >= this.getWidth()) {
				this.recycledViews.offer(lastChild);
				this.removeViewInLayout(lastChild);
				this.lastItemIndex--;
				lastChild = this.getChildAt(this.getChildCount() - 1);
			} else {
				break;
			}
		}
	}

	/**
	 * Positions the children at the "correct" positions
	 * @param dx
	 */
	private void positionChildren(int dx) {
		int childCount = this.getChildCount();
		if (childCount > 0) {
			this.leftEdgeX += dx;
			int leftChildX = this.leftEdgeX;
			for (int index = 0; index < childCount; index++) {
				View child = this.getChildAt(index);
				int childW = child.getMeasuredWidth();
				child.layout(leftChildX, 0, leftChildX + childW, child.getMeasuredHeight());
				// Each step advances by the child's measured width.
				leftChildX += childW;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);

		// The gesture detector sees every event, even when a child already handled it.
		handled |= this.gestureDetector.onTouchEvent(ev);
		return handled;

	}

	/**
	 * Called when a touch event's action is MotionEvent.ACTION_DOWN
	 */
	protected boolean onDown(MotionEvent e) {
		// Returning true makes the down event count as handled, so the rest of the gesture keeps
		// arriving.
		this.mScroller.forceFinished(true);
		return true;
	}

	/**
	 * Called when a fling event occurs (flick)
	 */
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		synchronized (HorizontalListView.this) {
			// Velocity is negated because a leftward flick raises the scroll offset. The fling is
			// bounded to 0..maxScrollX.
			this.mScroller.fling(this.currentScrollX, 0, (int) -velocityX, 0, 0, this.maxScrollX, 0, 0);
		}
		this.requestLayout();
		return true;
	}

	private DataSetObserver dataSetObserver = new HorizontalListViewDataObserver(this);

}
