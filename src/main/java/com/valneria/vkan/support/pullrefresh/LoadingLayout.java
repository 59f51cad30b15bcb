/*
 * Builds, in code, a row with a small spinner and a text column (a hint line and an optional
 * last-updated line), used as the header or footer of the pull-to-refresh container. setState maps
 * each State to spinner visibility and hint text, with different wording for header and footer.
 * onPull turns a pull fraction into PULL_TO_REFRESH or RELEASE_TO_REFRESH. getContentSize reports
 * the height the container uses to hide this view.
 */
package com.valneria.vkan.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header (pull down) or footer (pull up / load more) of a PullToRefreshBase: a small spinner and a
 * line of text telling the state, plus, on the header, the last-updated label.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Chooses the footer wording and keeps the last-updated label hidden.
	 */
	private final boolean footer;
	private final LinearLayout container;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private final TextView timeView;
	/**
	 * Starts at NONE so that the constructor's setState(RESET) is not dropped by the same-state
	 * check.
	 */
	private State state = State.NONE;

	public LoadingLayout(Context context, boolean footer) {
		this(context, null, footer);
	}

	public LoadingLayout(Context context, AttributeSet attrs, boolean footer) {
		super(context, attrs);
		this.footer = footer;
		int pad = dp(12);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setPadding(0, pad, 0, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		container.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		texts.addView(hintView);
		timeView = new TextView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeView.setVisibility(View.GONE);
		texts.addView(timeView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dp(8);
		container.addView(texts, lp);
		addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(State.RESET);
	}

	/**
	 * Converts dp to pixels, rounded to the nearest whole pixel: 12 dp at density 1.33 gives 15.96
	 * + 0.5, truncated to 16.
	 */
	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows or hides the content while keeping the layout in place. */
	public void show(boolean show) {
		// Uses INVISIBLE rather than GONE, so the height is kept and the scroll offsets based on
		// it still line up.
		container.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		timeView.setText(label);
		// The footer never shows the label; null or empty text hides it on the header too.
		timeView.setVisibility(label == null || label.length() == 0 || footer ? View.GONE : View.VISIBLE);
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void setState(State state) {
		// Ignoring a repeated state matters because onPull calls this on every move event.
		if (state == null || this.state == state) {
			return;
		}
		this.state = state;
		// RESET, NONE and any unlisted state take the default branch, which shows the same text as
		// PULL_TO_REFRESH.
		progressBar.setVisibility(state == State.REFRESHING || state == State.LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
			case PULL_TO_REFRESH:
				hintView.setText(footer ? "上拉可以加载更多" : "下拉可以刷新");
				break;
			case RELEASE_TO_REFRESH:
				hintView.setText(footer ? "松开后加载" : "松开后刷新");
				break;
			case REFRESHING:
			case LOADING:
				hintView.setText(footer ? "正在加载..." : "正在刷新...");
				break;
			case NO_MORE_DATA:
				hintView.setText("没有更多数据了");
				break;
			default:
				hintView.setText(footer ? "上拉可以加载更多" : "下拉可以刷新");
				break;
		}
	}

	@Override
	public void onPull(float scale) {
		// Busy and NO_MORE_DATA states keep their text while the user drags.
		if (state == State.REFRESHING || state == State.LOADING || state == State.NO_MORE_DATA) {
			return;
		}
		// scale is the pulled distance over the content height: 0.6 gives PULL_TO_REFRESH and 1.2
		// gives RELEASE_TO_REFRESH; exactly 1 already counts as release.
		setState(scale >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}

	@Override
	public int getContentSize() {
		int h = container.getHeight();
		// Before the first layout the height is 0, so the container is measured with no limits to
		// get its natural height; PullToRefreshBase calls this from its constructor.
		if (h == 0) {
			container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = container.getMeasuredHeight();
		}
		return h;
	}
}
