/*
 * Fragment counterpart of the list base class: it shows a paged list in a RecyclerView, optionally
 * inside a SwipeRefreshLayout, with the next link read by reflection into nextAction. Here the
 * first request and adapter setup happen inside createView, so every creation of the fragment's
 * view requests the first page again. loadInitData makes no request when the subclass returns no
 * observable. On subscribe it shows the dialog if isShowDialog allows, and it stops the refresh
 * spinner itself on every outcome.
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
import android.view.ViewGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.List;

@Deprecated
public abstract class BaseRecycleViewFragment<D, I, T extends BasePresenter> extends BaseFragment<T> implements SwipeRefreshLayout.OnRefreshListener, VBaseRecycleAdapter.OnLoadMoreListener {
    protected RecyclerView recyclerView;
    protected VBaseRecycleAdapter<I> mAdapter;
    protected ActionDomain nextAction;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = onCreateContentView(savedInstanceState, inflater);
        if (contentView == null) {
            recyclerView = new VkanRecycleView(getContext());
            if (pullDownRefresh()) {
                // The VkanRecycleView built just above is replaced by the RecyclerView from this
                // layout whenever pull-to-refresh is on.
                refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.pull_refresh_recycle_view, null);
                recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
                refreshLayout.setColorSchemeResources(R.color.light_yellow);
                refreshLayout.setOnRefreshListener(this);
                contentView = refreshLayout;
            } else {
                contentView = recyclerView;
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The request is subscribed before initAdapter assigns mAdapter, and the success handler
        // uses mAdapter, so the response must arrive after initAdapter has run.
        loadInitData();
        initAdapter();
        return contentView;
    }

    /***
     *
     * @param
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


    protected void initAdapter() {
        mAdapter = getAdapter();
        // Load-more stays off until a first page reports a next link, which also keeps
        // loadMoreData from running while nextAction is null.
        mAdapter.setLoadMoreEnable(false);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setLoadingView(View.inflate(getContext(), R.layout.layout_load_more, null));
        mAdapter.setErrorView(View.inflate(getContext(), R.layout.load_more_error, null));
        mAdapter.setEndView(View.inflate(getContext(), R.layout.nomore_data, null));
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_view, null));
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
    public void onRefresh() {
        loadInitData();
    }


    protected void loadMoreData() {
        // nextAction.href is read without a null check, so this relies on load-more being enabled
        // only after a first page set a non-null nextAction.
        Observable<ResultDomain<D>> loadMore = getLoadMoreObservable(nextAction.href);
        RxUtil
                .request(loadMore)
                .subscribe(new VSimpleSubscribe<ResultDomain<D>>(this) {

                    @Override
                    public void onFailed(Throwable e) {
                        // nextAction is left unchanged, so retrying load-more asks for the same
                        // href.
                        mAdapter.setLoadMoreError(true);
                    }

                    @Override
                    public void onNext(ResultDomain<D> dResultDomain) {

                        // The next link is read before the status check, so a failed status still
                        // replaces nextAction. An empty or missing href switches the adapter to
                        // its end state.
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

    protected void loadInitData() {
        Observable<ResultDomain<D>> initObservable = getLoadInitObservable();
        // A subclass may return null to skip loading: no request is made and the adapter keeps its
        // contents, but a running refresh spinner is still stopped.
        if (initObservable == null) {
            // refreshLayout only exists when pull-down refresh is enabled
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else {
            RxUtil
                    .request(initObservable)
                    .subscribe(new VSimpleSubscribe<ResultDomain<D>>(this) {

                        @Override
                        public void onFailed(Throwable e) {
                            if (refreshLayout != null)
                                refreshLayout.setRefreshing(false);
                            // The spinner is stopped first so it does not keep spinning behind the
                            // error view.
                            showErrorView();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The dialog appears as soon as the request is subscribed; override
                            // isShowDialog to false when the refresh spinner alone should show
                            // progress.
                            if (isShowDialog())
                                showDialog();
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onNext(ResultDomain<D> dResultDomain) {
                            // Stopped before the status check so the spinner ends for both success
                            // and error statuses.
                            if (refreshLayout != null)
                                refreshLayout.setRefreshing(false);
                            if (dResultDomain.api_status == 1) {
                                getMoreAction(dResultDomain.data);
                                // Only a null nextAction disables load-more; an empty href enables
                                // it, and the next load-more response then marks the end.
                                if (nextAction == null) {
                                    mAdapter.setLoadMoreEnable(false);
                                } else {
                                    mAdapter.setLoadMoreEnable(true);
                                }
                                List<I> list = getContentList(dResultDomain.data);
                                if (list == null || list.size() == 0)
                                    showDebugToast("数据是空.可能需要实现getContentList()方法");
                                // The two-argument call with true is used for first pages;
                                // loadMoreData appends with the one-argument form.
                                mAdapter.addData(list, true);
                            } else {
                                showToast(dResultDomain.info);
                            }
                        }
                    });
        }
    }

    protected void getMoreAction(D data) {
        try {
            // getDeclaredField only finds next_page when it is declared on the data object's own
            // class and is accessible. Any failure, including null data, is caught and clears
            // nextAction.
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
        return true;
    }


    public boolean isShowDialog() {
        // Defaults to true, so each first-page request, including a pull-to-refresh, shows the
        // progress dialog.
        return true;
    }


}
