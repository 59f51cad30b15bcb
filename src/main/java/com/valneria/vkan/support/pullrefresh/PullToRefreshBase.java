/*
 * A vertical LinearLayout holding the header LoadingLayout, the subclass's scrollable view and the
 * footer LoadingLayout, with negative top and bottom padding equal to their heights so both start
 * out of sight. onInterceptTouchEvent decides when a vertical drag belongs to the container rather
 * than the child, using isReadyForPullDown and isReadyForPullUp. onTouchEvent then feeds damped
 * deltas to pull, which scrolls the container and updates the layout's state, and release either
 * starts refreshing or loading or animates back. The two LoadingLayouts' states are the only
 * record of whether work is running, and the listener ends it by calling onPullDownRefreshComplete
 * or onPullUpRefreshComplete.
 */
package com.valneria.vkan.support.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container: header LoadingLayout, the refreshable view, footer LoadingLayout. Header and
 * footer sit outside the visible area (negative padding); pulling scrolls the container so they come
 * into view. Releasing past the header's height refreshes, past the footer's height loads more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/** Receives the refresh (pull down) and load (pull up / bottom reached) events. */
	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/**
	 * Finger movement is divided by this, so a 50 px move scrolls the container 20 px.
	 */
	private static final float FRICTION = 2.5f;
	/**
	 * Length of every scroll animation in milliseconds. It is also the delay before the listener
	 * is told, so the callback comes once the header or footer has settled.
	 */
	private static final int SCROLL_DURATION = 200;

	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private FrameLayout refreshableViewWrapper;
	T mRefreshableView;
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean autoLoadOnBottom = false;
	/**
	 * Pixel heights of the header and footer content. They serve as the negated padding that hides
	 * them, as the pull distance that arms a release, and as the scroll offset held while busy.
	 */
	private int headerHeight;
	private int footerHeight;
	private int touchSlop;
	private float lastMotionY = -1;
	private boolean isBeingDragged;
	/**
	 * Set when a drag is claimed, and read by pull and release to choose between header and
	 * footer.
	 */
	private int pullDirection; // 1 down (header), -1 up (footer)
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		// Called from this constructor, so in a subclass it runs before that subclass's field
		// initializers and constructor body.
		mRefreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// With height 0 and weight 1, the wrapper takes all the space left between header and
		// footer.
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshLoadingViewsSize();
	}

	/** Makes the scrollable view this container wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row at the top, so that a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last row at the bottom, so that a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	private void refreshLoadingViewsSize() {
		headerHeight = headerLayout.getContentSize();
		footerHeight = footerLayout.getContentSize();
		// Negative padding lays the header above the top edge and the footer below the bottom
		// edge; scrolling to -headerHeight or +footerHeight brings one of them fully into view.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int hh = headerLayout.getHeight(), fh = footerLayout.getHeight();
		// Only heights measured after layout that differ from the stored ones are taken; a zero
		// height keeps the old value.
		if ((hh > 0 && hh != headerHeight) || (fh > 0 && fh != footerHeight)) {
			headerHeight = hh > 0 ? hh : headerHeight;
			footerHeight = fh > 0 ? fh : footerHeight;
			final int top = -headerHeight, bottom = -footerHeight;
			// Posted so that the padding change, which asks for a new layout, is applied after
			// this layout pass rather than during it.
			post(new Runnable() {
				@Override
				public void run() {
					setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullRefreshEnabled && !pullLoadEnabled) {
			return false;
		}
		// While a refresh or load is running no touch is claimed, so the child scrolls normally.
		if (isRefreshing() || isLoading()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - lastMotionY;
				// A drag is claimed only after the finger moves past the touch slop, in a
				// direction that is enabled and that the child is ready for. With a slop of 16, a
				// down at y 300 and a move to y 320 give dy 20, which is a pull down if the child
				// is at its top. Otherwise the gesture stays with the child.
				if (!isBeingDragged && Math.abs(dy) > touchSlop) {
					if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
						isBeingDragged = true;
						pullDirection = 1;
					} else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
						isBeingDragged = true;
						pullDirection = -1;
					}
					if (isBeingDragged) {
						// Restarting from the current position keeps the slop distance out of the
						// pull.
						lastMotionY = event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged) {
					return false;
				}
				float dy = (event.getY() - lastMotionY) / FRICTION;
				lastMotionY = event.getY();
				pull(dy);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!isBeingDragged) {
					return false;
				}
				isBeingDragged = false;
				release();
				return true;
		}
		return false;
	}

	private void pull(float dy) {
		// Pulling down gives a positive dy and a more negative scroll. With a header height of 60,
		// a scroll of -48 gives scale 0.8 (keep pulling) and -66 gives 1.1 (release refreshes).
		int newY = (int) (getScrollY() - dy);
		if (pullDirection > 0) {
			// Clamped at 0 so that a pull down that reverses stops at the resting position instead
			// of scrolling the footer in; the pull-up branch clamps the other way.
			newY = Math.min(0, newY);
			scrollTo(0, newY);
			if (headerHeight > 0) {
				headerLayout.onPull(Math.abs(newY) / (float) headerHeight);
			}
		} else {
			newY = Math.max(0, newY);
			scrollTo(0, newY);
			// A footer showing NO_MORE_DATA can still be dragged, but its state never changes.
			if (footerHeight > 0 && footerLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
				footerLayout.onPull(newY / (float) footerHeight);
			}
		}
	}

	private void release() {
		// The footer also uses RELEASE_TO_REFRESH, in its case to mean release to load.
		if (pullDirection > 0 && headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
			startRefreshing();
		} else if (pullDirection < 0 && footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
			startLoading();
		} else {
			// A pull that stops short resets the pulled layout and animates back to 0; a header
			// that is already refreshing keeps its state.
			if (headerLayout.getState() != ILoadingLayout.State.REFRESHING) {
				headerLayout.setState(ILoadingLayout.State.RESET);
			}
			if (footerLayout.getState() == ILoadingLayout.State.PULL_TO_REFRESH) {
				footerLayout.setState(ILoadingLayout.State.RESET);
			}
			smoothScrollTo(0);
		}
	}

	/** Shows the header as refreshing and tells the listener. */
	protected void startRefreshing() {
		if (isRefreshing()) {
			return;
		}
		headerLayout.setState(ILoadingLayout.State.REFRESHING);
		// Scrolls to -headerHeight so the header stays fully visible until
		// onPullDownRefreshComplete scrolls back.
		smoothScrollTo(-headerHeight);
		if (refreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListener.onPullDownToRefresh();
				}
			}, SCROLL_DURATION);
		}
	}

	/** Shows the footer as loading and tells the listener. */
	protected void startLoading() {
		if (isLoading()) {
			return;
		}
		footerLayout.setState(ILoadingLayout.State.LOADING);
		// Scrolls to footerHeight so the footer stays visible until onPullUpRefreshComplete
		// scrolls back.
		smoothScrollTo(footerHeight);
		if (refreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListener.onPullUpToRefresh();
				}
			}, SCROLL_DURATION);
		}
	}

	protected boolean isRefreshing() {
		return headerLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	protected boolean isLoading() {
		return footerLayout.getState() == ILoadingLayout.State.LOADING;
	}

	/** Starts a refresh as if the user had pulled down, after delayMillis. */
	public void doPullRefreshing(long delayMillis) {
		// If a refresh is already running when this fires, startRefreshing's own check makes the
		// call do nothing.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	private void smoothScrollTo(int y) {
		// The previous animation is cancelled so that two animators don't write the scroll
		// position in turn.
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		// Starts from the current scroll, so a release mid-pull animates from wherever the finger
		// left it.
		scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		scrollAnimator.setDuration(SCROLL_DURATION);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}

	@Override
	public LoadingLayout getHeaderLoadingLayout() {
		return headerLayout;
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	@Override
	public void onPullDownRefreshComplete() {
		// Does nothing unless a refresh is running, so extra or late calls have no effect.
		if (isRefreshing()) {
			headerLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		if (isLoading()) {
			footerLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}

	@Override
	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	@Override
	public boolean isAutoLoadOnBottom() {
		return autoLoadOnBottom;
	}

	@Override
	public T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	@Override
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	@Override
	public void setAutoLoadOnBottomEnabled(boolean autoLoadOnBottomEnabled) {
		this.autoLoadOnBottom = autoLoadOnBottomEnabled;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}
}
