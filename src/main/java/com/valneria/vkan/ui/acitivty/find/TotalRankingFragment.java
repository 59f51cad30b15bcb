/*
 * Shows a paged, pull-to-refresh list of magazine rankings fetched over HTTP, and opens a magazine
 * screen when a row is tapped. initUI sets up the adapter with its loading and empty views, then
 * starts loadInitData; pull-to-refresh calls loadNewData, and the adapter's load-more callback
 * calls loadMoreData. All three requests share nextPage, whose href is the only source of the next
 * page's URL, and the first-page loads also replace mMagazineList. noMoreData stops paging by
 * adding a footer, and onActivityResult copies a changed subscription state back into the matching
 * row.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.model.NextPage;
import com.valneria.vkan.model.TotalMagazineEntity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.adapter.RankingMagazineAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 全部杂志
 */

public class TotalRankingFragment extends BaseFragment {
    /**
     * Request code passed when opening the detail screen; onActivityResult only handles results
     * that carry this code.
     */
    private static final int sSubscription = 35;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout mySwipeRefresh;
    /**
     * Set by the latest successful first-page load or refresh; it is still null when initUI hands
     * it to the adapter constructor.
     */
    private List<MagazineEntity> mMagazineList;
    /**
     * Link to the following page taken from the most recent response; loadMoreData reads its href,
     * and each successful response replaces it.
     */
    private NextPage nextPage;
    private RankingMagazineAdapter mAdapter;
    private LayoutInflater inflater;
    private LinearLayout progressBar;
    /**
     * Page size given to the adapter's load-more setup in initUI.
     */
    private static final int sPageSize = 10;

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a non-null value for this
     * fragment.
     */
    public static TotalRankingFragment newInstance() {
        Bundle args = new Bundle();
        TotalRankingFragment fragment = new TotalRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent; the refresh layout, list and progress bar are cached here
        // because the load callbacks use them later.
        View view = inflater.inflate(R.layout.fragment_ranking, null);
        mySwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    protected void initUI() {
        // Cached because the loading, empty and footer views are all inflated with it, including
        // later from noMoreData.
        inflater = LayoutInflater.from(getActivity());
        mySwipeRefresh.setColorSchemeResources(R.color.color_red_ff91);
        mySwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
        // The adapter gets its loading view, load-more listener and empty view before it is
        // attached, and loadInitData runs only after attachment, so the first response has an
        // adapter to fill.
        mAdapter = new RankingMagazineAdapter(getActivity(), R.layout.item_ranking_magazine, mMagazineList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recycler_view.getParent(), false));
        mAdapter.openLoadMore(sPageSize, true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() { loadMoreData(); }
        });
        mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recycler_view.getParent(), false));
        mAdapter.openLoadAnimation();
        recycler_view.setAdapter(mAdapter);
        loadInitData();
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is taken from mMagazineList by position, and its id is parsed to an int
                // for the extra; the current subscription flag goes along so the detail screen
                // starts with that state.
                MagazineEntity bean = mMagazineList.get(position);
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(bean.id));
                intent.putExtra(Constants.sSubscription, bean.is_subscribed);
                startActivityForResult(intent,sSubscription);
            }
        });
    }

    /**
     * Reloads the first page on pull-to-refresh and stops the spinner on both success and failure.
     * With api_status 1 and non-null data it swaps in the new list and nextPage, then turns load
     * more back on; otherwise it shows the server's info text and keeps the old list.
     */
    private void loadNewData() {
        HttpService.doGet(TotalMagazineEntity.class, "http://api.magazine.example/index.php/v20/Discovery/magazineAllRank", null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mySwipeRefresh.setRefreshing(false);
                TotalMagazineEntity entity = (TotalMagazineEntity) result;
                if (entity.api_status == 1 && entity.data != null) {
                    TotalMagazineEntity.Content mContent = entity.data;
                    mMagazineList = mContent.magazine_list;
                    nextPage = mContent.next_page;
                    mAdapter.setNewData(mMagazineList);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    showToast(entity.info);
                }
            }
            @Override
            public void onFail(String err) {
                mySwipeRefresh.setRefreshing(false);
                ToastSingle.showToast(ctx,err);
            }
        });
    }

    /**
     * nextPage is replaced before the list is checked, so the next request follows the newly
     * returned link. A response with no data or an empty list ends paging, and so does a failed
     * request after its error is shown; otherwise the page is appended and load more stays on.
     */
    private void loadMoreData() {
        // Paging follows next_page.href; with no next page or an empty href paging ends.
        if( !CheckHelper.isNull(nextPage)) {
            String Url = nextPage.href;
            if( StringUtils.isEmpty(Url) ) { noMoreData(); return; }
            HttpService.doGet(TotalMagazineEntity.class, Url, null, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    TotalMagazineEntity bean = (TotalMagazineEntity) result;
                    if (bean.data == null) {
                        showToast(bean.info);
                        noMoreData();
                        return;
                    }
                    TotalMagazineEntity.Content mContent = bean.data;
                    List<MagazineEntity> mList =mContent.magazine_list;
                    nextPage = mContent.next_page;
                    if (ListUtils.isEmpty(mList)) noMoreData();
                    else {
                        mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                    }
                }
                @Override
                public void onFail(String err) {
                    ToastSingle.showToast(ctx,err);
                    noMoreData();
                }
            });
        } else {
            noMoreData();
        }
    }

    /**
     * Turns off further load-more requests and appends a "no more data" footer inflated against
     * the list's parent.
     */
    public void noMoreData() {
        mAdapter.notifyDataChangedAfterLoadMore(false);
        View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recycler_view.getParent(), false);
        mAdapter.addFooterView(footView);
    }

    @Override
    protected void setUI() {

    }

    /**
     * First load while the progress bar is visible. On success it follows the same rule as
     * loadNewData, and it hides the progress bar, not the refresh spinner, on both outcomes.
     */
    @Override
    protected void loadInitData() {
        HttpService.doGet(TotalMagazineEntity.class, "http://api.magazine.example/index.php/v20/Discovery/magazineAllRank", null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                TotalMagazineEntity entity = (TotalMagazineEntity) result;
                if (entity.api_status == 1 && entity.data != null) {
                    TotalMagazineEntity.Content mContent = entity.data;
                    mMagazineList = mContent.magazine_list;
                    nextPage = mContent.next_page;
                    mAdapter.setNewData(mMagazineList);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    showToast(entity.info);
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFail(String err) {
                progressBar.setVisibility(View.GONE);
                ToastSingle.showToast(ctx,err);
            }
        });
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    /**
     * Example: the detail screen returns id "12" and is_subscribed "1". The loop stops at the
     * first row whose id equals "12"; if that row's flag differs, it is set to "1" and only that
     * row is redrawn. Null data, an empty extra or an empty list skips the update, and super is
     * called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!CheckHelper.isNull(data)) {
            switch (requestCode) {
                case sSubscription:
                    String id = data.getStringExtra(Constants.sExtraMagazineId);
                    String is_subscribed = data.getStringExtra(Constants.sSubscription);
                    if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(is_subscribed) && !ListUtils.isEmpty(mMagazineList)) {
                        for (int i = 0; i < mMagazineList.size(); i++) {
                            MagazineEntity bean = mMagazineList.get(i);
                            if (id.equals(bean.id)) {
                                if( !is_subscribed.equals(bean.is_subscribed) ) {
                                    bean.is_subscribed = is_subscribed;
                                    mAdapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
