/*
 * Activity base class that shows a paged list in a RecyclerView, placed inside a
 * SwipeRefreshLayout unless pullDownRefresh is overridden to false. onCreate requests the first
 * page and then sets up the adapter. The first page, and any refreshed first page, fills the
 * adapter through the two-argument addData with true. Later pages are fetched when the adapter
 * asks to load more and are passed to the one-argument addData. Each response's next link is read
 * by reflection into nextAction, which turns load-more on, off or to its end state.
 */
package com.valneria.vkan.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.List;

@Deprecated
public abstract class BaseRecycleViewActivity<D, I, T extends BasePresenter> extends BaseActivity<T> implements VBaseRecycleAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;
    protected VBaseRecycleAdapter<I> mAdapter;
    protected ActionDomain nextAction;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        View contentView = onCreateContentView(savedInstanceState, inflater);
        if (contentView == null) {
            recyclerView = new VkanRecycleView(this);
            if (pullDownRefresh()) {
                refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.pull_refresh_recycle_view, null);
                refreshLayout.setColorSchemeResources(R.color.light_yellow);
                recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
                refreshLayout.setOnRefreshListener(this);
                contentView = refreshLayout;
            } else {
                contentView = recyclerView;
            }
            // The layout manager is set only on the default path; a custom content view brings its
            // own.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        return contentView;
    }


    /***
     *
     *
     * @param inflater
     * @return 加载recycleView的view因该包含recycleView控件
     */
    protected abstract View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater);

    /***
     * 设置recycleview的适配器
     *
     * @return  初始化的适配器具体实例
     */
    public abstract VBaseRecycleAdapter<I> getAdapter();

    /***
     *  根据刷新或者加载更多功能 请求数据
     *
     * @return
     */
    protected abstract Observable<ResultDomain<D>> getLoadInitObservable();

    protected abstract Observable<ResultDomain<D>> getLoadMoreObservable(String href);


    protected abstract List<I> getContentList(D data);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadInitData subscribes before initAdapter assigns mAdapter, and the success handler
        // uses mAdapter, so the response must be delivered after initAdapter returns.
        loadInitData();
        initAdapter();
    }

    protected void initAdapter() {
        mAdapter = getAdapter();
        // Load-more stays off until a first page reports a next link.
        mAdapter.setLoadMoreEnable(false);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setLoadingView(View.inflate(this, R.layout.layout_load_more, null));
        mAdapter.setErrorView(View.inflate(this, R.layout.load_more_error, null));
        mAdapter.setEndView(View.inflate(this, R.layout.nomore_data, null));
        mAdapter.setEmptyView(View.inflate(this, R.layout.list_empty_view, null));
        if (recyclerView != null)
            recyclerView.setAdapter(mAdapter);
        else
            Log.e("getAdapter", "initAdapter:recyclerView is null");
    }

    @Override
    public void loadMore() {
        loadMoreData();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Dismissing the dialog also stops the pull-to-refresh spinner, so both indicators end
        // together.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadInitData();
    }

    protected void loadInitData() {
        Observable<ResultDomain<D>> initObservable = getLoadInitObservable();
        RxUtil
                .request(initObservable)
                .subscribe(new VCommonSubscribe<ResultDomain<D>>(this) {
                    @Override
                    public void onNext(ResultDomain<D> dResultDomain) {
                        // Only an api_status of 1 is handled as success; any other value shows the
                        // response's info text as a toast and leaves the list and nextAction
                        // unchanged.
                        if (dResultDomain.api_status == 1) {
                            getMoreAction(dResultDomain.data);
                            // Only null disables load-more here: a nextAction with an empty href
                            // still enables it, and loadMoreData then marks the end.
                            if (nextAction == null) {
                                mAdapter.setLoadMoreEnable(false);
                            } else {
                                mAdapter.setLoadMoreEnable(true);
                            }
                            List<I> list = getContentList(dResultDomain.data);
                            if (list == null || list.size() == 0) {
                                showDebugToast("数据是空.可能需要实现getContentList()方法");
                            }
                            // The two-argument call with true is used for first pages;
                            // loadMoreData appends with the one-argument form.
                            mAdapter.addData(list, true);
                        } else {
                            showToast(dResultDomain.info);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // After the shared failure handling, the error view from the base class is
                        // shown; its click handling comes from onNoNetClick.
                        showErrorView();
                    }
                });
    }


    protected void loadMoreData() {
        // With no next link the subclass receives an empty href rather than null.
        Observable<ResultDomain<D>> loadMore = getLoadMoreObservable(nextAction == null ? "" : nextAction.href);
        RxUtil.request(loadMore).subscribe(new VSimpleSubscribe<ResultDomain<D>>(this) {
            @Override
            public void onFailed(Throwable e) {
                // nextAction is left unchanged, so a retry requests the same href again.
                mAdapter.setLoadMoreError(true);
            }

            @Override
            public void onNext(ResultDomain<D> dResultDomain) {
                // The next link is read before the status check, so a failed status still replaces
                // nextAction. Load-more ends when there is no link or its href is empty; for
                // example, a next_page with href "" ends it.
                getMoreAction(dResultDomain.data);
                if (nextAction == null || TextUtils.isEmpty(nextAction.href))
                    mAdapter.setLoadMoreEnd(true);
                if (dResultDomain.api_status == 1) {
                    mAdapter.addData(getContentList(dResultDomain.data));
                } else {
                    showToast(dResultDomain.info);
                }
            }
        });
    }

    protected void getMoreAction(D data) {
        // getDeclaredField only finds a field declared on the data object's own class, not one it
        // inherits, and accessibility is not forced. A missing, inaccessible or non-ActionDomain
        // field, or null data, throws, and the catch clears nextAction, which ends paging.
        try {
            Field nextActionField = data.getClass().getDeclaredField("next_page");
            nextAction = (ActionDomain) nextActionField.get(data);
        } catch (Exception e) {
            e.printStackTrace();
            nextAction = null;
        }

    }

    /**
     * @return true.启用下拉刷新。同时实现。getLoadInitObservable  方法
     */
    protected boolean pullDownRefresh() {
        // Returning false keeps the bare RecyclerView without a SwipeRefreshLayout, and onRefresh
        // is then never triggered.
        return true;
    }



}
