/*
 * Lists all topics on a swipe-back screen. Pages are loaded through HttpService, and tapping a row
 * opens that topic's detail screen. intentData reads the ActionDomain that describes the
 * first-page request; initView relies on the views cached in setContentView, configures the
 * adapter, then starts loadInitData and attaches the listeners. The first load and pull-to-refresh
 * both send that action and replace mTopicList and nextPage, while loadMoreData follows
 * nextPage.href and appends. onActivityResult writes a returned subscription state back into the
 * matching topic.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.model.NextPage;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.model.TotalTopicEntity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.adapter.AllTopicAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 全部专题
 */

public class TotalTopicActivity extends BaseSwipeBackActivity {
    private SwipeRefreshLayout mySwipeRefresh;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private NextPage nextPage;
    private AllTopicAdapter mTopicAdapter;
    /**
     * Page size of 4 given to the adapter's load-more setup.
     */
    private static final int sPageSize = 4;
    /**
     * Replaced by each successful first-page load or refresh; still null when initView passes it
     * to the adapter constructor.
     */
    private List<TopicEntity> mTopicList;
    private LinearLayout progressBar;
    private ImageView iv_back;
    /**
     * Request description from the launching intent, reused by both loadInitData and loadNewData;
     * it is null if the intent has no such extra.
     */
    private ActionDomain mAction;
    /**
     * Request code used when opening a topic's detail screen and matched in onActivityResult.
     */
    private static final int sSubscription = 35;

    @Override
    protected boolean intentData() {
        // Returns true whether or not the extra was present.
        mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_total_topic);
        mySwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Built from ctx here so initView and noMoreData can inflate the loading, empty and footer
        // views.
        inflater = LayoutInflater.from(ctx);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
    }

    @Override
    protected void initView() {
        mySwipeRefresh.setColorSchemeResources(R.color.color_red_ff91);
        mySwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
        // The adapter is fully configured before setAdapter; the first load is started next, and
        // the click listeners are attached after it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mTopicAdapter = new AllTopicAdapter(this,R.layout.item_all_topic,mTopicList);
        mTopicAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        mTopicAdapter.openLoadMore(sPageSize, true);
        mTopicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() { loadMoreData(); }
        });
        mTopicAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mTopicAdapter.openLoadAnimation(2);
        recyclerView.setAdapter(mTopicAdapter);
        loadInitData();
        initListener();
    }

    /**
     * Pull-to-refresh reload through the same action as the first load. It stops the spinner on
     * both outcomes, and on success it replaces the list and nextPage, then turns load more back
     * on.
     */
    private void loadNewData() {
        HttpService.doHttp(TotalTopicEntity.class, mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mySwipeRefresh.setRefreshing(false);
                TotalTopicEntity bean = (TotalTopicEntity) result;
                TotalTopicEntity.Content mContent = bean.data;
                mTopicList = mContent.special_list;
                nextPage = mContent.next_page;
                mTopicAdapter.setNewData(mTopicList);
                mTopicAdapter.notifyDataChangedAfterLoadMore(true);
            }
            @Override
            public void onFail(String err) {
                mySwipeRefresh.setRefreshing(false);
                ToastSingle.showToast(ctx,err);
            }
        });
    }

    private void initListener() {
        mTopicAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped topic is read from the adapter's own data list. Its id is sent under
                // "special_id" along with its current subscription flag.
                TopicEntity bean = mTopicAdapter.getData().get(position);
                Intent intent = new Intent(ctx,TopicDetailActivity.class);
                intent.putExtra("special_id",bean.id);
                intent.putExtra(Constants.sSubscription, bean.is_subscribed);
                startActivityForResult(intent,sSubscription);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs when the adapter asks for more rows. On success, nextPage moves to the returned link; a
     * non-empty list is appended with load more kept on, while an empty list ends paging. A
     * failure shows the error and ends paging.
     */
    private void loadMoreData() {
        // No request when there is no next page or its href is empty; paging ends instead.
        if( CheckHelper.isNull(nextPage) || StringUtils.isEmpty(nextPage.href) ) { noMoreData(); return; }
        if( !CheckHelper.isNull(nextPage)) {
            String Url = nextPage.href;
            if( StringUtils.isEmpty(Url) ) return;
            HttpService.doGet(TotalTopicEntity.class, Url, null, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    TotalTopicEntity bean = (TotalTopicEntity) result;
                    TotalTopicEntity.Content mContent = bean.data;
                    List<TopicEntity> mList =mContent.special_list;
                    nextPage = mContent.next_page;
                    if (ListUtils.isEmpty(mList)) noMoreData();
                    else {
                        mTopicAdapter.notifyDataChangedAfterLoadMore(mList, true);
                    }
                }
                @Override
                public void onFail(String err) {
                    ToastSingle.showToast(ctx,err);
                    noMoreData();
                }
            });
        }
    }

    /**
     * Disables further load-more requests and adds a footer that marks the end of the list.
     */
    public void noMoreData() {
        mTopicAdapter.notifyDataChangedAfterLoadMore(false);
        View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
        mTopicAdapter.addFooterView(footView);
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    /**
     * First load: the progress bar is hidden on both success and failure. On success the list,
     * nextPage and load-more state are set the same way as in loadNewData.
     */
    @Override
    protected void loadInitData() {
        HttpService.doHttp(TotalTopicEntity.class, mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                progressBar.setVisibility(View.GONE);
                TotalTopicEntity bean = (TotalTopicEntity) result;
                TotalTopicEntity.Content mContent = bean.data;
                mTopicList = mContent.special_list;
                nextPage = mContent.next_page;
                mTopicAdapter.setNewData(mTopicList);
                mTopicAdapter.notifyDataChangedAfterLoadMore(true);
            }
            @Override
            public void onFail(String err) {
                progressBar.setVisibility(View.GONE);
                ToastSingle.showToast(ctx,err);
            }
        });
    }

    /**
     * Works together with toggleOverridePendingTransition below, which returns true; this method
     * supplies TransitionMode.RIGHT as the mode.
     */
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * Example: a result with id "7" and is_subscribed "0" updates the first topic in mTopicList
     * whose id is "7", but only if its flag differs, and then redraws just that row. The id is
     * read under the magazine-id extra key, null data or empty values skip the update, and super
     * always runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!CheckHelper.isNull(data)) {
            switch (requestCode) {
                case sSubscription:
                    String id = data.getStringExtra(Constants.sExtraMagazineId);
                    String is_subscribed = data.getStringExtra(Constants.sSubscription);
                    if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(is_subscribed) && !ListUtils.isEmpty(mTopicList)) {
                        for (int i = 0; i < mTopicList.size(); i++) {
                            TopicEntity bean = mTopicList.get(i);
                            if (id.equals(bean.id)) {
                                if( !is_subscribed.equals(bean.is_subscribed) ) {
                                    bean.is_subscribed = is_subscribed;
                                    mTopicAdapter.notifyItemChanged(i);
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
