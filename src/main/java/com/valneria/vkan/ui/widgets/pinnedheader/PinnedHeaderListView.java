package com.valneria.vkan.ui.widgets.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valneria.vkan.ui.widgets.SideBar;

/**
 * A ListView over a SectionIndexer adapter that keeps the current section's title pinned at its top:
 * the header view (its first TextView gets the section's name) is drawn over the list and pushed up
 * when the next section's first row reaches it. The side bar, if one is set, follows the scrolling.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private SideBar mSideBar;

	public PinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setSideBar(SideBar sideBar) {
		mSideBar = sideBar;
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/** This list's own scroll listener, for a wrapper that takes the list's scroll events. */
	public AbsListView.OnScrollListener getOnScrollListener() {
		return this;
	}

	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int position) {
		SectionIndexer indexer = getIndexer();
		if (mHeaderView == null || indexer == null || getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		int dataPosition = position - getHeaderViewsCount();
		if (dataPosition < 0) {
			mHeaderVisible = false;
			return;
		}
		int section = indexer.getSectionForPosition(dataPosition);
		Object[] sections = indexer.getSections();
		TextView title = findText(mHeaderView);
		if (title != null && sections != null && section >= 0 && section < sections.length) {
			title.setText(String.valueOf(sections[section]));
		}
		int y = 0;
		int nextSectionPosition = indexer.getPositionForSection(section + 1);
		if (nextSectionPosition == dataPosition + 1) {
			View first = getChildAt(0);
			if (first != null && first.getBottom() < mHeaderHeight) {
				y = first.getBottom() - mHeaderHeight;
			}
		}
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
		}
		mHeaderVisible = true;
	}

	private static TextView findText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
		if (mSideBar != null && getIndexer() != null && firstVisibleItem >= getHeaderViewsCount()
				&& totalItemCount > 0) {
			mSideBar.updateIndex(firstVisibleItem - getHeaderViewsCount());
		}
	}
}
