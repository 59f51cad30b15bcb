/*
 * Deprecated fragment base that builds a RecyclerView screen, optionally wrapped in a
 * SwipeRefreshLayout, and hands loading to a BaseRecyclePresenter. createView either takes the
 * subclass layout from setContentView, which must contain recycler_view, or creates a full-size
 * RecyclerView. initView then calls initDataView, wires pull-to-refresh to reload, and starts the
 * first loadInitData. The presenter calls back through the BaseRecycleView methods setAdapter,
 * showEmptyView and noMoreData, and the footer and empty-view helpers need subclasses to assign
 * mAdapter inside getAdapter.
 */
package com.valneria.vkan.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.base.present.BaseRecyclePresenter;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.ui.activitys.contribute.view.BaseRecycleView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

/**  recycler的操作  封装
 */
@Deprecated
public abstract class BaseRecycleViewFragment<D,T extends BaseRecyclePresenter> extends BaseFragment<T> implements BaseRecycleView<D> {


    private final String TAG = getClass().getSimpleName();
    /**
     * The empty-view and no-more helpers work on this field; if a subclass returns its adapter
     * from getAdapter without storing it here, those helpers only log an error.
     */
    protected BaseQuickAdapter mAdapter;
    /**
     * Null when pullDownRefresh returns false; initView checks it before attaching the refresh
     * listener.
     */
    private SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;


    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater,@Nullable ViewGroup container) {
        View contentView=setContentView(savedInstanceState,inflater);
        if (contentView == null){
            recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView=recyclerView;
            contentView.setLayoutParams(params);
        }else {
            // A custom layout must hold a RecyclerView with id recycler_view, or creation fails
            // with IllegalArgumentException.
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            if(recyclerView == null){
                throw  new IllegalArgumentException("布局里边必须包含一个id 是recycler_view 的RecyclerView");
            }
        }
        // Gives the list a linear layout manager when the inflated layout did not set one, because
        // a RecyclerView lays out nothing without it.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager==null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));

        if (pullDownRefresh()){
            refreshLayout = new SwipeRefreshLayout(getContext());
            refreshLayout.setColorSchemeResources(R.color.light_yellow);
            // The content becomes the refresh layout's only child, so the returned root is the
            // SwipeRefreshLayout.
            refreshLayout.addView(contentView==null?recyclerView:contentView);
            contentView=refreshLayout;
        }else{
            if (contentView==null){
                contentView=recyclerView;
            }
        }
        return contentView;
    }

    /**
     * 是否有下拉刷新功能
     * @return
     */
    public boolean  pullDownRefresh(){
        // Subclasses return false to get the bare content without a SwipeRefreshLayout.
        return true;
    }

    /**
     * Hook for a custom layout; returning null makes createView build a plain RecyclerView.
     */
    public View setContentView(Bundle savedInstanceState,LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initView() {
        initDataView();
        if (refreshLayout!=null){
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Without a presenter there is nothing to reload, so the spinner is stopped at
                    // once.
                    if (mPresenter!=null){
                        mPresenter.loadInitData(getInitObserver());
                    }else{
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        // The first load runs after initDataView, so the subclass has set up its views before the
        // presenter asks for the adapter.
        if (mPresenter!=null){
            mPresenter.loadInitData(getInitObserver());
        }
    }


    /**
     * 获取到adapter对象
     * @return
     */
    @Override
    public abstract BaseQuickAdapter getAdapter();




    public abstract void initDataView();


    /**
     * 没有更多数据了
     * @param showFoot
     */
    @Override
    public void noMoreData(boolean showFoot) {
        // Nothing happens when showFoot is false; otherwise the footer work is posted to the
        // RecyclerView's message queue rather than run inline.
        if (showFoot){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter==null){
                        LogHelper.e(TAG,"mAdapter is null,要使用这个方法..你应该在getAdapter中调用.mAdapter=yourself adapter ");
                     }else{
                        // Switches load-more off first, then adds the no-more-data footer with
                        // index 0.
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
                        mAdapter.addFooterView(inflate, 0);
                    }

                }
            });
        }
    }

    /**
     * 设置adapter
     * @param adapter
     */
    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmptyView() {
        if (mAdapter==null){
            LogHelper.e(TAG,"mAdapter is null,要使用这个方法..你应该在getAdapter中调用.mAdapter=yourself adapter ");
        }else{
            // Inflated against the RecyclerView's parent for its layout params but not attached;
            // the adapter takes it as its empty view and is then refreshed.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.setEmptyView(inflate);
            mAdapter.notifyDataSetChanged();
        }

    }


}
