/*
 * Shows a monthly magazine ranking as a paged list with pull-to-refresh. initUI wires the swipe
 * layout and the adapter, then starts the first request; loadInitData and loadNewData both fetch
 * the first page and replace the list, while loadMoreData follows the stored next-page href and
 * appends. nextPage and mMagazineList are shared state that each successful response overwrites.
 * Tapping an item opens the magazine screen for a result, and onActivityResult copies the returned
 * subscription status back into the matching list entry.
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
 * <p>找刊-月度排行</p>
 */

public class LunaRankingFragment extends BaseFragment{
    /**
     * Passed to openLoadMore as the page size the adapter uses for load-more paging.
     */
    private static final int sPageSize = 10;
    /**
     * Request code for the magazine screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int sSubscription = 35;

    private SwipeRefreshLayout mySwipeRefresh;
    private RecyclerView recycler_view;
    private LinearLayout progressBar;
    private RankingMagazineAdapter mAdapter;
    private List<MagazineEntity> mMagazineList;
    /**
     * Paging cursor taken from the latest response; loadMoreData stops paging when it is null or
     * its href is empty.
     */
    private NextPage nextPage;
    private LayoutInflater inflater;

    /**
     * The arguments Bundle is empty; the fragment reads no arguments and loads everything from the
     * network.
     */
    public static LunaRankingFragment newInstance() {
        Bundle args = new Bundle();
        LunaRankingFragment fragment = new LunaRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params come from the container the base
        // class places it in.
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
        // Built before any data arrives; the first page is supplied later through setNewData.
        mAdapter = new RankingMagazineAdapter(getActivity(), R.layout.item_ranking_magazine, mMagazineList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The footer views are inflated against the RecyclerView's parent with attach set to
        // false, so they get its layout params without being added to it.
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recycler_view.getParent(), false));
        // Load-more is enabled here with the page size and reset to true after every first-page
        // load.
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


        // Started only after the adapter is attached, so the callback can hand it data at once.
        loadInitData();

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes mMagazineList directly, so it assumes the adapter rows and this
                // list line up.
                MagazineEntity bean = mMagazineList.get(position);
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                // The id is sent as an int; parseInt throws NumberFormatException if the entity's
                // id is not a decimal integer string.
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(bean.id));
                intent.putExtra(Constants.sSubscription, bean.is_subscribed);
                startActivityForResult(intent, sSubscription);
            }
        });
    }

    /**
     * Pull-to-refresh path: it matches loadInitData but stops the swipe spinner instead of hiding
     * the progress bar.
     */
    private void loadNewData() {
        HttpService.doGet(TotalMagazineEntity.class,"http://v20.api.example/index.php/v20/Discovery/magazineMonthRand",null,new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Cleared before the status check so the spinner stops on both the success and the
                // error branch.
                mySwipeRefresh.setRefreshing(false);
                TotalMagazineEntity entity = (TotalMagazineEntity) result;
                if(entity.api_status==1 && entity.data!=null)
                {
                    TotalMagazineEntity.Content mContent=entity.data;
                    mMagazineList=mContent.magazine_list;
                    nextPage=mContent.next_page;
                    // Replaces all rows and then re-enables load-more, so paging starts again from
                    // the new first page.
                    mAdapter.setNewData(mMagazineList);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                }else{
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

    private void loadMoreData() {
        // Ends paging with the "no more" footer when there is no next page or its href is empty.
        if(CheckHelper.isNull(nextPage) || StringUtils.isEmpty(nextPage.href)){ noMoreData(); return; }
        if(!CheckHelper.isNull(nextPage)){
            String Url=nextPage.href;
            if(!StringUtils.isEmpty(Url)){
                // Requests the page at the stored href as-is, with no extra parameters.
                HttpService.doGet(TotalMagazineEntity.class,Url,null,new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        TotalMagazineEntity bean=(TotalMagazineEntity) result;
                        // A failed status or a missing data block ends paging instead of leaving
                        // load-more waiting.
                        if(bean.api_status!=1 || bean.data==null){ showToast(bean.info); noMoreData(); return; }
                        TotalMagazineEntity.Content mContent=bean.data;
                        List<MagazineEntity> mList=mContent.magazine_list;
                        // The cursor is advanced before the emptiness check, so the following
                        // request uses whatever href this page returned.
                        nextPage=mContent.next_page;
                        if(ListUtils.isEmpty(mList))
                        {
                            noMoreData();
                        }else{
                            //成功获取到数据
                            mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        // A network failure also ends paging, so the list shows the footer rather
                        // than retrying.
                        ToastSingle.showToast(ctx,err);
                        noMoreData();
                    }
                });
            }
        }
    }

    public  void noMoreData(){
        // Load-more is switched off first so the adapter stops firing onLoadMoreRequested, then
        // the end-of-list footer is added.
        mAdapter.notifyDataChangedAfterLoadMore(false);
        View footView=inflater.inflate(R.layout.nomore_data,(ViewGroup)recycler_view.getParent(),false);
        mAdapter.addFooterView(footView);
    }


    @Override
    protected void loadInitData() {
        HttpService.doGet(TotalMagazineEntity.class,"http://v20.api.example/index.php/v20/Discovery/magazineMonthRand",null,new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                TotalMagazineEntity entity = (TotalMagazineEntity) result;
                if(entity.api_status==1 && entity.data!=null)
                {
                    TotalMagazineEntity.Content mContent=entity.data;
                    mMagazineList=mContent.magazine_list;
                    nextPage=mContent.next_page;
                    mAdapter.setNewData(mMagazineList);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                }else{
                    showToast(entity.info);
                }
                // Hidden after either branch, so the first-load indicator goes away even when the
                // server reports an error.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String err) {
                // The progress bar is also hidden on network failure, leaving the empty view from
                // initUI to show through.
                progressBar.setVisibility(View.GONE);
                ToastSingle.showToast(ctx,err);
            }
        });
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, for example when the launched screen sets no result data, skips the
        // update entirely.
        if (!CheckHelper.isNull(data)) {
            switch (requestCode) {
                case sSubscription:
                    // Both extras are read back as strings, unlike the int id that was sent, and
                    // the id is compared to bean.id as a string.
                    String id = data.getStringExtra(Constants.sExtraMagazineId);
                    String is_subscribed = data.getStringExtra(Constants.sSubscription);
                    // Updates only when both values are non-empty and a list has been loaded.
                    if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(is_subscribed) && !ListUtils.isEmpty(mMagazineList)) {
                        for (int i = 0; i < mMagazineList.size(); i++) {
                            MagazineEntity bean = mMagazineList.get(i);
                            if (id.equals(bean.id)) {
                                // Only an actual change triggers a row redraw; the loop breaks at
                                // the first id match either way.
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
        // Called after the local handling so the base class still sees every result, including
        // ones with null data.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
