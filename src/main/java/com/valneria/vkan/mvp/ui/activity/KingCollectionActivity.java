/*
 * Shows the user's collected items in a pull-to-refresh list that pages in more items as the user
 * scrolls. initData creates the presenter, wires the refresh and load-more listeners, requests the
 * first page and registers for EventBus events. The presenter answers through showNewsKingData,
 * showNotDataView and onComplete. The isFirstPageRequest flag set in getKingCollectList tells
 * showNewsKingData whether to start a new list or append to it. The nextPageUrl kept from each
 * non-empty response drives the next load-more request, and a RefreshEvent with tag 105 marks a
 * listed item as read.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.activity.BaseCommonActivity;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.mvp.presenter.KingCollectionPresenter;
import com.valneria.vkan.mvp.ui.adapter.NewsKingAdapter;
import com.valneria.vkan.mvp.view.KingCollectionView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏页面
 */
public class KingCollectionActivity extends BaseCommonActivity<KingCollectionPresenter> implements KingCollectionView, View.OnClickListener {


    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.txt_title)
    TextView txt_title;

    private ArrayList<KingData> list;

    private NewsKingAdapter mAdapter;

    /**
     * URL of the next page, taken from the latest non-empty response; it is null until then, and
     * an empty value stops further paging in getKingCollectList.
     */
    private String nextPageUrl;

    /* Whether the latest request issued was for the first page */
    private boolean isFirstPageRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_king_collection;
    }

    @Override
    public void initData() {
        txt_title.setText("我的收藏");
        //初始化
        mPresenter = new KingCollectionPresenter(this);
        swipe_refresh.setColorSchemeResources(R.color.light_yellow);
        // The spinner is turned on before the first request so the initial load looks like a
        // pull-to-refresh; onComplete turns it off.
        swipe_refresh.setRefreshing(true);
        initRecycleView();
        initEvent();
        // The initial load asks for the first page with the last argument true, while the
        // pull-to-refresh listener passes false for it.
        getKingCollectList("/index.php/V40/NewsKingOper/collect_list", true, true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(KingCollectionActivity.this);
        }
    }

    /**
     * 初始化Event
     */
    private void initEvent() {
        //设置刷新事件
        swipe_refresh.setOnRefreshListener(() -> getKingCollectList("/index.php/V40/NewsKingOper/collect_list", true, false));
        iv_back.setOnClickListener(this);
    }

    @Override
    public boolean isStatusBarColor() {
        return true;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycleView() {
        mAdapter = new NewsKingAdapter(mActivity, "我的收藏");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        //设置加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // RecyclerView does not allow adapter changes during a layout pass, so when load-more
            // fires mid-layout the request is posted to run after that pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> {
                    getKingCollectList(nextPageUrl, false, false);//加载数据
                });
            } else {
                getKingCollectList(nextPageUrl, false, false);//加载数据
            }
        });
    }

    /**
     * 获取我的收藏列表
     */
    private void getKingCollectList(String url, boolean isFirstPage, boolean isShow) {
        // A later page with no next URL sends no request; the adapter gets the current list with
        // load-more off, which ends paging. A first-page call always goes to the presenter.
        if (TextUtils.isEmpty(url) && !isFirstPage) {
            mAdapter.setDatas(list, false);
        } else {
            // A first-page response starts a fresh list, so a refresh replaces the items instead
            // of adding to them; the current list stays until that response arrives.
            isFirstPageRequest = isFirstPage;
            if (mPresenter != null) {
                mPresenter.getKingCollectList(mActivity, url, isFirstPage, isShow);
            }
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reLoadData() {
        super.reLoadData();
        // A reload always restarts from the first page, so the list is replaced rather than
        // extended.
        getKingCollectList("/index.php/V40/NewsKingOper/collect_list", true, true);
    }

    /**
     * 显示空布局
     */
    @Override
    public void showNotDataView() {
        recyclerView.setVisibility(View.GONE);
        noDataView();
    }

    /**
     * 刷新完成
     */
    @Override
    public void onComplete() {
        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * 显示数据
     *
     * @param kingDataList
     * @param nextUrl
     */
    @Override
    public void showNewsKingData(ArrayList<KingData> kingDataList, String nextUrl) {
        hideNoDataView();
        recyclerView.setVisibility(View.VISIBLE);
        // Example: after 30 items are loaded, a pull-to-refresh sets the flag, and a 10-item
        // response replaces the list with a new one holding those 10. The flag is then cleared so
        // later pages append.
        if (isFirstPageRequest) {
            list = new ArrayList<>();
            isFirstPageRequest = false;
        }
        // An empty page leaves nextPageUrl unchanged and turns load-more off; after an empty first
        // page the list is a fresh empty list.
        if (!ListUtils.isEmpty(kingDataList)) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(kingDataList);
            mAdapter.setDatas(list, true);//设置数据并显示加载更多
            nextPageUrl = nextUrl;
        } else {
            mAdapter.setDatas(list, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.tag) {
            case 105:
                // event.data is expected to carry the item id as an Integer.
                int subject_id = (Integer) event.data;//获取传递过来的条目id
                if (list != null && mAdapter != null) {
                    // Every item with that id is flagged, duplicates included, and the whole
                    // adapter is refreshed because the item's position is not tracked.
                    for (KingData kingData : list) {
                        if (kingData != null && kingData.getId() == subject_id) {
                            kingData.setIs_read(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
