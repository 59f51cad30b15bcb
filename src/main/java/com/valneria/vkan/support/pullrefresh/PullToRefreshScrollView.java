package com.valneria.vkan.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull-down refresh and pull-up load.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private boolean awaysPullUpDownEnable;

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	/**
	 * When set, pulling up is allowed even while the content is shorter than the view (by default
	 * a pull up needs content that has been scrolled to its end).
	 */
	public void setAwaysPullUpDownEnable(boolean enable) {
		this.awaysPullUpDownEnable = enable;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		if (child == null) {
			return awaysPullUpDownEnable;
		}
		if (child.getHeight() <= sv.getHeight()) {
			return awaysPullUpDownEnable;
		}
		return sv.getScrollY() >= child.getHeight() - sv.getHeight();
	}
}
