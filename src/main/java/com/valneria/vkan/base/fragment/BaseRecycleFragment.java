package com.valneria.vkan.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * Older base of the list fragments built on a RecyclerView inside a pull-to-refresh layout, which
 * itself sits in a RelativeLayout (subclasses add banners over the list there). A pull calls
 * loadNewData, reaching the end of the list calls loadMoreData, and taps on a row or a row's
 * child view come to clickItem / clickChildItem with the row's data.
 */
public abstract class BaseRecycleFragment extends BaseFragment {

    protected SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter mAdapter;
    private View noMoreView;

    @Override
    protected View initView(LayoutInflater inflater) {
        RelativeLayout root = new RelativeLayout(ctx);
        swipeRefresh = new SwipeRefreshLayout(ctx);
        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        recyclerView = new RecyclerView(ctx);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        swipeRefresh.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(swipeRefresh, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void initUI() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
    }

    @Override
    protected void setUI() {
    }

    protected abstract void loadMoreData();

    protected abstract void loadNewData();

    protected abstract void clickItem(View view, Object itemData, int position);

    protected abstract void clickChildItem(BaseQuickAdapter adapter, View view, Object itemData, int position);

    public void setAdapter(final BaseQuickAdapter adapter) {
        mAdapter = adapter;
        noMoreView = null;
        adapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, recyclerView, false));
        adapter.openLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickItem(view, adapter.getItem(position), position);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                clickChildItem(quickAdapter, view, quickAdapter.getItem(position), position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** Appends a loaded page; more pages may follow. */
    @SuppressWarnings("unchecked")
    public void addNewDate(List list) {
        if (mAdapter != null) {
            mAdapter.notifyDataChangedAfterLoadMore(list, true);
        }
    }

    /** Puts newer items (a refresh) in front of the list. */
    @SuppressWarnings("unchecked")
    public void addDataAtFirst(List list) {
        if (mAdapter != null && list != null) {
            mAdapter.getData().addAll(0, list);
            mAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
    }

    /** Ends paging and shows the "no more" footer once. */
    public void noMoreData() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataChangedAfterLoadMore(false);
        if (noMoreView == null) {
            noMoreView = LayoutInflater.from(ctx).inflate(R.layout.nomore_data, recyclerView, false);
            mAdapter.addFooterView(noMoreView);
        }
    }
}
