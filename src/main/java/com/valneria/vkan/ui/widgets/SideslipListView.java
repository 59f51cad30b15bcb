package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped to the left to show a hidden view of the row (for example a
 * delete button, found by the id given to setHideViewId). Only one row is open at a time; a touch
 * elsewhere, a swipe to the right or ItemViewRestore closes it.
 */
public class SideslipListView extends ListView {

	private boolean sideslipAble = true;
	private int hideViewId;
	private int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View openedHideView;
	private boolean swiping;

	public SideslipListView(Context context) {
		this(context, null);
	}

	public SideslipListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SideslipListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Whether rows may be swiped open. */
	public void setSideslipAble(boolean sideslipAble) {
		this.sideslipAble = sideslipAble;
		if (!sideslipAble) {
			ItemViewRestore();
		}
	}

	/** The id of the view inside each row that a swipe shows. */
	public void setHideViewId(int hideViewId) {
		this.hideViewId = hideViewId;
	}

	/** Closes the open row, if any. */
	public void ItemViewRestore() {
		if (openedHideView != null) {
			openedHideView.setVisibility(View.GONE);
			openedHideView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!sideslipAble || hideViewId == 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				downPosition = pointToPosition((int) downX, (int) downY);
				if (openedHideView != null && !isInside(openedHideView, ev)) {
					ItemViewRestore();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					swiping = true;
					if (dx < 0) {
						open(downPosition);
					} else {
						ItemViewRestore();
					}
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void open(int position) {
		if (position == INVALID_POSITION) {
			return;
		}
		View item = getChildAt(position - getFirstVisiblePosition());
		View hide = item == null ? null : item.findViewById(hideViewId);
		if (hide == null) {
			return;
		}
		if (hide != openedHideView) {
			ItemViewRestore();
		}
		hide.setVisibility(View.VISIBLE);
		openedHideView = hide;
	}

	private boolean isInside(View v, MotionEvent ev) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		float x = ev.getRawX(), y = ev.getRawY();
		return x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight();
	}
}
