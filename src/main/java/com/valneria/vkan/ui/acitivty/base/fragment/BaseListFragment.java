/*
 * Base of list fragments built on a pull-to-refresh list. createView inflates the layout into
 * rootView, then loadData finds the empty, load and list views and registers this fragment as the
 * refresh listener. A pull down resets the load-more state and calls refreshData, which by default
 * calls loadNewData; a pull up calls the subclass's loadMoreData. Subclasses report the end of a
 * load through finishRefresh or stopRefreshing, and they show or hide the empty message. Those
 * calls read views that loadData sets, so loadData must run first.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *基础列表界面类
 */
public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    protected String TAG = BaseListFragment.class.getName();

    public PullToRefreshListView pullRefreshListView;
    public TextView emptyView;
    protected ListView listView;
    // The older screens' names for pullRefreshListView and listView.
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView actualListView;

    private LinearLayout emptyLayout;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root gets no parent layout params; loadData
        // later looks up its views inside rootView.
        rootView = inflater.inflate(R.layout.activity_base_list_fragment, null);
        return rootView;
    }

    public void showEmpty(String msg) {
        // A null or empty msg, or one equal to the current text, leaves the text as it is; for
        // example, showEmpty(null) shows the last message again.
        if (!TextUtils.isEmpty(msg) && !emptyView.getText().toString().equals(msg)) {
            emptyView.setText(msg);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Registered only once; from then on the list itself shows emptyView whenever its adapter
        // has no items.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(emptyView);
        }
    }

    public void hideEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh() {
        // Clears the load-more error and marks more data as available before reloading, so paging
        // can resume after an earlier last page or failure.
        resetLoadState();
        refreshData();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMoreData();
    }

    /**
     * 重置加载更多状态
     */
    public void resetLoadState() {
        setLoadMoreError(false);
        setHasMoreData(true);
    }


    public void setLoadMoreError(boolean flag) {
        if (pullRefreshListView != null) {
            pullRefreshListView.setLoadMoreError(flag);
        }
    }

    public void setHasMoreData(boolean flag) {
        if (pullRefreshListView != null) {
            pullRefreshListView.setHasMoreData(flag);
        }
    }


    /**
     * 完成刷新操作
     */
    public void finishRefresh(boolean hasMoreData) {
        stopRefreshing();
        // This call has no null check, unlike setHasMoreData, so finishRefresh is only for use
        // after loadData.
        pullRefreshListView.setHasMoreData(hasMoreData);
    }

    /**
     * 停止刷新
     */
    protected void stopRefreshing() {
        if (pullRefreshListView != null) {
            // Both directions are completed because the caller may have started either a pull-down
            // or a pull-up load.
            this.pullRefreshListView.onPullDownRefreshComplete();
            this.pullRefreshListView.onPullUpRefreshComplete();
            pullRefreshListView.setLastUpdatedLabel(getTime());
        }

    }

    /**
     * 取消下拉刷新
     */
    protected void disablePullRefresh() {
        if (pullRefreshListView != null)
            pullRefreshListView.setPullRefreshEnabled(false);
    }

    protected String getTime() {
        // Gives month-day and 24-hour time, zero-padded, which becomes the list's last-updated
        // label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }


    @Override
    protected void loadData() {
        this.emptyView = ((TextView) rootView.findViewById(R.id.empty));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);

        progressView = rootView.findViewById(R.id.progressBar_View);
        progressBar = (ProgressBar) rootView.findViewById(R.id.iv_progress);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);

        this.pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        this.pullRefreshListView.setAutoLoadOnBottomEnabled(true);
        this.listView = this.pullRefreshListView.getRefreshableView();
        // The older field names point at the same views, so subclasses that use either name see
        // one list.
        mPullRefreshListView = pullRefreshListView;
        actualListView = listView;
        this.pullRefreshListView.setOnRefreshListener(this);
        // No fading edge, a transparent cache colour hint and no divider, so rows are drawn with
        // no separators between them.
        this.listView.setFadingEdgeLength(0);
        this.listView.setCacheColorHint(0);
        this.listView.setDividerHeight(0);
        this.listView.setDivider(null);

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
