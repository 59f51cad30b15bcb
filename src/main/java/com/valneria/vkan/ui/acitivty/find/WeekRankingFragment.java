/*
 * Shows the weekly magazine ranking in a pull-to-refresh list that pages in more entries on
 * demand. loadInitData fetches the first page once the UI is set up. Pull-to-refresh calls
 * loadNewData to replace the list, and the adapter's load-more callback calls loadMoreData, which
 * follows the next-page link kept from the last accepted reply. mMagazineList and nextPage are
 * shared by these callbacks, so the latest reply decides both what is shown and where paging
 * continues. Tapping a row opens the magazine screen for a result, and onActivityResult copies a
 * changed subscription flag back into the matching row.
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
 * 描述:周排行Fragment
 */

public class WeekRankingFragment extends BaseFragment {

    /**
     * Set in initUI from the activity; noMoreData also inflates its footer with it, so it is only
     * usable after initUI has run.
     */
    private LayoutInflater inflater;
    private SwipeRefreshLayout mySwipeRefresh;
    private RecyclerView recycler_view;
    private RankingMagazineAdapter mAdapter;
    private LinearLayout progressBar;
    /**
     * Null until the first accepted reply; initial and refresh loads replace it with the server's
     * list, and both the item click and onActivityResult index into it.
     */
    private List<MagazineEntity> mMagazineList;
    /**
     * Next-page descriptor from the latest accepted reply; a null value or an empty href makes
     * loadMoreData end paging.
     */
    private NextPage nextPage;
    /**
     * Request code for the magazine screen, matched again in the switch of onActivityResult.
     */
    private static final int sSubscription = 35;
    /**
     * Page size handed to the adapter's load-more setup in initUI.
     */
    private static final int sPageSize = 10;

    /**
     * The arguments bundle is left empty because the fragment takes no input.
     */
    public static WeekRankingFragment newInstance() {
        Bundle args = new Bundle();
        WeekRankingFragment fragment = new WeekRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_ranking, null);
        mySwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void initUI() {
        inflater = LayoutInflater.from(getActivity());
        mySwipeRefresh.setColorSchemeResources(R.color.color_red_ff91);
        mySwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
        // mMagazineList is still null at this point; rows arrive later through setNewData when the
        // first reply comes in.
        mAdapter = new RankingMagazineAdapter(getActivity(), R.layout.item_ranking_magazine,
                mMagazineList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The loading and empty views are inflated against the RecyclerView's parent for their
        // layout params, but with attach set to false, so the adapter places them itself.
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recycler_view.getParent(), false));
        // Turns on the adapter's load-more with sPageSize; when it fires, the listener below runs
        // loadMoreData.
        mAdapter.openLoadMore(sPageSize, true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recycler_view.getParent(), false));
        mAdapter.openLoadAnimation();
        recycler_view.setAdapter(mAdapter);
        // The first page is requested only after the adapter is attached, so the reply always has
        // an adapter to fill.
        loadInitData();
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes mMagazineList directly; the row's string id is parsed
                // to an int for the extra, while the subscription flag is passed on as is.
                MagazineEntity bean = mMagazineList.get(position);
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(bean.id));
                intent.putExtra(Constants.sSubscription, bean.is_subscribed);
                // Started for a result so that a subscription change made on that screen can be
                // synced back in onActivityResult.
                startActivityForResult(intent, sSubscription);
            }
        });
    }

    /**
     * Refresh path: it sends the same request as loadInitData, but stops the swipe spinner instead
     * of hiding progressBar.
     */
    private void loadNewData() {
        HttpService.doGet(TotalMagazineEntity.class,
                "http://v20.api.example/index.php/v20/Discovery/magazineWeekRand", null,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The spinner is stopped before the reply is checked, so it also stops
                        // when the server rejects the request.
                        mySwipeRefresh.setRefreshing(false);
                        TotalMagazineEntity entity = (TotalMagazineEntity) result;
                        // Only api_status 1 with non-null data counts as success; any other reply
                        // just shows the server's info text and keeps the current list.
                        if (entity.api_status == 1 && entity.data != null) {
                            TotalMagazineEntity.Content mContent = entity.data;
                            mMagazineList = mContent.magazine_list;
                            nextPage = mContent.next_page;
                            mAdapter.setNewData(mMagazineList);
                            // Turning load-more back on after new data lets paging restart from
                            // the freshly stored nextPage.
                            mAdapter.notifyDataChangedAfterLoadMore(true);
                        } else {
                            showToast(entity.info);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        mySwipeRefresh.setRefreshing(false);
                        ToastSingle.showToast(ctx, err);
                    }
                });
    }

    /**
     * Follows nextPage.href to fetch the next page; a missing link, a failed request, a rejected
     * reply or an empty page all end paging through noMoreData.
     */
    private void loadMoreData() {
        if (CheckHelper.isNull(nextPage) || StringUtils.isEmpty(nextPage.href)) {
            noMoreData();
            return;
        }
        if (!CheckHelper.isNull(nextPage)) {
            final String Url = nextPage.href;
            if (!StringUtils.isEmpty(Url)) {
                HttpService.doGet(TotalMagazineEntity.class,
                        Url, null,
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                TotalMagazineEntity bean = (TotalMagazineEntity) result;
                                if (bean.api_status != 1 || bean.data == null) {
                                    showToast(bean.info);
                                    noMoreData();
                                    return;
                                }
                                TotalMagazineEntity.Content mContent = bean.data;
                                List<MagazineEntity> mList = mContent.magazine_list;
                                // nextPage is replaced before the empty-page check, so an empty
                                // reply still moves the stored link.
                                nextPage = mContent.next_page;
                                if (ListUtils.isEmpty(mList)) {
                                    noMoreData();
                                } else {
                                    // Hands only the new page to the adapter and keeps load-more
                                    // switched on.
                                    mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                                }
                            }

                            @Override
                            public void onFail(String err) {
                                ToastSingle.showToast(ctx, err);
                                noMoreData();
                            }
                        });
            }
        }
    }

    /**
     * Ends paging: load-more is switched off in the adapter and a "no more data" footer is added
     * below the rows.
     */
    public void noMoreData() {
        mAdapter.notifyDataChangedAfterLoadMore(false);
        View footView = inflater.inflate
                (R.layout.nomore_data, (ViewGroup) recycler_view.getParent(), false);
        mAdapter.addFooterView(footView);
    }

    @Override
    protected void loadInitData() {
        // First-page load; unlike loadNewData it is driven by the progressBar overlay rather than
        // the swipe spinner.
        HttpService.doGet(TotalMagazineEntity.class,
                "http://v20.api.example/index.php/v20/Discovery/magazineWeekRand", null,
                new HttpCallBack() {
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
                        // progressBar is hidden after both branches and also in onFail, so the
                        // loading overlay always goes away after the first reply.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String err) {
                        progressBar.setVisibility(View.GONE);
                        ToastSingle.showToast(ctx, err);
                    }
                });
    }

    @Override
    public void handleHttpResult(int httpState, int requestType, Object obj) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that carries no data Intent is ignored, and resultCode is not checked.
        if (!CheckHelper.isNull(data)) {
            switch (requestCode) {
                case sSubscription:
                    // Both extras are read back as strings, so the id is compared against each
                    // entity's string id.
                    String id = data.getStringExtra((Constants.sExtraMagazineId));
                    String is_subscribed = data.getStringExtra(Constants.sSubscription);
                    if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(is_subscribed) &&
                            !ListUtils.isEmpty(mMagazineList)) {
                        // Linear search for the first row with that id; only a changed flag
                        // triggers a redraw of that single row, and the loop stops at the first
                        // match either way.
                        for (int i = 0; i < mMagazineList.size(); i++) {
                            MagazineEntity bean = mMagazineList.get(i);
                            if (id.equals(bean.id)) {
                                if (!is_subscribed.equals(bean.is_subscribed)) {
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
