/*
 * Base of fragments whose list is a pull-to-refresh sideslip list. createView inflates the layout
 * into rootView; loadData then finds the empty, load and list views, registers this fragment for
 * refresh events and passes the delete view id to the list. A pull down clears the load-more
 * error, marks more data as available and calls refreshData, which by default calls loadNewData; a
 * pull up calls the subclass's loadMoreData. finishRefresh and stopRefreshing end a load and stamp
 * the update time. The empty-view and refresh helpers read fields that loadData sets, so it has to
 * run before them.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.zalvolor.app.sdk.view.SideslipListView;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshSideslipListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *基础滑动列表界面类
 */
public abstract class BaseSlideListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    protected String TAG = BaseListFragment.class.getName();

    public PullToRefreshSideslipListView pullRefreshSideslipListView;
    public TextView emptyView;
    protected SideslipListView sideslipListView;

    private LinearLayout emptyLayout;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent view; every later lookup is made within rootView.
        rootView = inflater.inflate(R.layout.activity_base_slidelist_fragment, null);
        return rootView;
    }

    public void showEmpty(String msg) {
        // The text changes only for a non-empty msg that differs from what is shown; a null or
        // empty msg redisplays the previous text.
        if (!TextUtils.isEmpty(msg) && !emptyView.getText().toString().equals(msg)) {
            emptyView.setText(msg);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Set only the first time, after which the list shows emptyView by itself while its
        // adapter is empty.
        if (sideslipListView.getEmptyView() == null) {
            sideslipListView.setEmptyView(emptyView);
        }
    }

    public void hideEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 重置加载更多状态
     */
    public void resetLoadState() {
        setLoadMoreError(false);
        setHasMoreData(true);
    }


    public void setLoadMoreError(boolean flag) {
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.setLoadMoreError(flag);
        }
    }

    public void setHasMoreData(boolean flag) {
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.setHasMoreData(flag);
        }
    }


    /**
     * 完成刷新操作
     */
    public void finishRefresh(boolean hasMoreData) {
        stopRefreshing();
        // This direct call has no null guard, so it requires loadData to have set the list first.
        pullRefreshSideslipListView.setHasMoreData(hasMoreData);
    }

    /**
     * 停止刷新
     */
    protected void stopRefreshing() {
        if (pullRefreshSideslipListView != null) {
            // Completes both the pull-down and the pull-up state, since either may have started
            // the load being finished.
            this.pullRefreshSideslipListView.onPullDownRefreshComplete();
            this.pullRefreshSideslipListView.onPullUpRefreshComplete();
            pullRefreshSideslipListView.setLastUpdatedLabel(getTime());
        }
    }

    /**
     * 取消下拉刷新
     */
    protected void disablePullRefresh() {
        if (pullRefreshSideslipListView != null)
            pullRefreshSideslipListView.setPullRefreshEnabled(false);
    }

    protected String getTime() {
        // Zero-padded month-day and 24-hour time, used as the last-updated label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void onPullDownToRefresh() {
        // Resetting first lets loading more work again after a previous page reported an error or
        // no more data.
        resetLoadState();
        refreshData();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMoreData();
    }

    @Override
    protected void loadData() {
        this.emptyView = ((TextView) rootView.findViewById(R.id.empty));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);

        progressView = rootView.findViewById(R.id.progressBar_View);
        progressBar = (ProgressBar) rootView.findViewById(R.id.iv_progress);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);

        this.pullRefreshSideslipListView = (PullToRefreshSideslipListView) rootView.findViewById(R.id.listView);
        this.pullRefreshSideslipListView.setAutoLoadOnBottomEnabled(true);
        this.sideslipListView = this.pullRefreshSideslipListView.getRefreshableView();
        this.pullRefreshSideslipListView.setOnRefreshListener(this);
        // Hands the row's R.id.delete view id to the sideslip list.
        this.sideslipListView.setHideViewId(R.id.delete);
        // No fading edge, a transparent cache colour hint and no divider line between rows.
        this.sideslipListView.setFadingEdgeLength(0);
        this.sideslipListView.setCacheColorHint(0);
        this.sideslipListView.setDividerHeight(0);
        this.sideslipListView.setDivider(null);
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        loadNewData();
    }

    /**
     * The older screens' name for refreshData.
     */
    protected void loadNewData() {
    }

    // The older screens' names for the list calls above.
    public void showEmptyMessage(String msg) {
        showEmpty(msg);
    }

    public void hideEmptyMessage() {
        hideEmpty();
    }

    public void loadMoreError(boolean flag) {
        setLoadMoreError(flag);
    }

    public void hasMoreData(boolean flag) {
        setHasMoreData(flag);
    }

    public void onPullDownUpRefreshComplete(boolean hasMoreData) {
        finishRefresh(hasMoreData);
    }

    protected void onPullDownUpRefreshComplete() {
        stopRefreshing();
    }


    /**
     * 获取更多数据
     */
    protected abstract void loadMoreData();
}
