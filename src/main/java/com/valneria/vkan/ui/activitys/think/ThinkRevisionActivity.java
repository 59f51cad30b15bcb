/*
 * Shows a paged list of ThinkEntity items with pull-to-refresh, fetched from the server. The
 * ActionDomain in the launch intent describes the first-page request. loadInitData and the swipe
 * refresh both send that request and replace the adapter's data. Each response's next_page becomes
 * the request for the following page, which the adapter's load-more callback sends through
 * loadMoreData. When there is no next page, an empty page arrives or a page fails, noMoreData
 * stops paging and adds a footer. Tapping an item opens either the reading page for its url or the
 * subscription screen, depending on login state and the item's flags.
 */
package com.valneria.vkan.ui.activitys.think;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.ThinkEntity;
import com.valneria.vkan.domain.thinktank.ThinkHomeRes;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.ThinkRevisionAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * Description:智囊团 往期回顾
 */
public class ThinkRevisionActivity extends BaseFragmentActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView iv_back;

    private ThinkRevisionAdapter mAdapter;
    /**
     * Holds the list from the latest first-page response and is replaced as a whole on each load
     * or refresh; later pages go straight into the adapter and never into this field. It is still
     * unset when initView passes it to the adapter.
     */
    private List<ThinkEntity> mThinkList;
    //请求接口实体类
    private ActionDomain action;
    /**
     * Overwritten by every first-page and paged response; a null value makes loadMoreData skip the
     * request and end paging at once.
     */
    private ActionDomain nextPage;  //下一页实体类

    @Override
    protected boolean intentData() {
        // The first-page request arrives under the key that start writes. Without it the screen
        // has nothing to fetch, so it closes and returns false.
        action = (ActionDomain) getIntent().getSerializableExtra("actionDomain");
        if (action == null) {
            finish();
            return false;
        }

        return true;
    }

    /**
     * Stores the request under the same key that intentData reads, so callers only supply a
     * context and the request.
     */
    public static void start(Context ctx, ActionDomain actionDomain) {
        Intent it = new Intent(ctx, ThinkRevisionActivity.class);
        it.putExtra("actionDomain", actionDomain);
        ctx.startActivity(it);
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_revision);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initView() {

        //设置刷新进度View产生的颜色，如果设置了多个颜色则会交替切换
        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        //设置刷新监听器
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
        // Built before any request has returned; loadInitData later swaps in the real list through
        // setNewData.
        mAdapter = new ThinkRevisionAdapter(ctx, R.layout.item_think_revision, mThinkList);
        mAdapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.setEmptyView(LayoutInflater.from(ctx).inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.openLoadMore(1, true);  //设置加载更多
        mAdapter.openLoadAnimation();

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(mAdapter);

        // Runs after the adapter is attached, because the success callback writes into mAdapter
        // and skips that step when mAdapter is null.
        loadInitData();

        // Must follow adapter creation, since it registers the load-more and click listeners on
        // mAdapter.
        setListener();
    }

    @Override
    protected void setUI() {

    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //加载更多监听器
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page result changes the adapter, and RecyclerView does not allow adapter
                // changes while it is computing a layout. So a request that fires mid-layout is
                // posted to run on a later pass of the message queue.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    });
                } else {
                    loadMoreData();
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Guards against a click arriving while the adapter holds no data; position is
                // then used directly as an index into that data.
                if (mAdapter == null || ListUtils.isEmpty(mAdapter.getData())) {
                    return;
                }
                ThinkEntity bean = mAdapter.getData().get(position);
                if (bean != null) {
                    if (UserManager.getInstance().isLogin()) {   //登录
                        // A logged-in user opens the reading page when either flag is "1", while a
                        // guest needs is_free to be "1". So an item with is_valid "1" and is_free
                        // "0" opens reading for a user but the subscription screen for a guest.
                        if ("1".equals(bean.is_valid) || "1".equals(bean.is_free)) {//专属阅读计划*免费（点击后跳转阅读计划首页）专属阅读计划（已有专属计划点击后直接跳转阅读）
                            ThinkSubscribeActivity.startActivity(ctx, bean.url);
                        } else {//专属阅读计划*非免费（点击后跳转订阅专属计划页面）
                            // Opens ThinkTankActivity with a plain intent carrying no extras.
                            Intent intent = new Intent(ctx, ThinkTankActivity.class);
                            startActivity(intent);
                        }
                    } else {    //未登录
                        if ("1".equals(bean.is_free)) { //专属阅读计划*免费（点击后跳转阅读计划首页）
                            ThinkSubscribeActivity.startActivity(ctx, bean.url);
                        } else {//专属阅读计划*非免费（点击后跳转订阅专属计划页面）
                            ThinkTankActivity.startActivity(ctx);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        // The progress dialog is shown only for the first load; a refresh relies on the swipe
        // indicator instead. Both callbacks below dismiss it.
        showDialog();
        HttpService.doHttp(ThinkHomeRes.class, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                ThinkHomeRes bean = (ThinkHomeRes) result;
                // A null result is ignored. An api_status other than 1, or a missing data block,
                // shows the server's info text as a toast and leaves the current list in place.
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data != null) {
                        mThinkList = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (mAdapter != null) {
                            // removeFooter clears any end-of-list footer that noMoreData added.
                            // Passing true undoes the false that noMoreData passes, so a fresh
                            // first page can be paged again.
                            mAdapter.removeFooter();
                            mAdapter.setNewData(mThinkList);
                            mAdapter.notifyDataChangedAfterLoadMore(true);
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                showToast(err);
            }
        });
    }

    //下拉刷新
    private void loadNewData() {

        // Same request and handling as loadInitData, but feedback comes from the swipe indicator.
        // It is stopped on both success and failure.
        HttpService.doHttp(ThinkHomeRes.class, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                ThinkHomeRes bean = (ThinkHomeRes) result;
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data != null) {
                        mThinkList = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (mAdapter != null) {
                            mAdapter.removeFooter();
                            mAdapter.setNewData(mThinkList);
                            mAdapter.notifyDataChangedAfterLoadMore(true);
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                showToast(err);
            }
        });

    }

    //加载下一页
    private void loadMoreData() {
        // Sends the request from the previous response rather than action, so pages advance one at
        // a time. For example, after page 1 returns a next_page for page 2, this call sends it,
        // and page 2's next_page then replaces it.
        if (nextPage != null) {
            HttpService.doHttp(ThinkHomeRes.class, nextPage, null, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {

                    ThinkHomeRes bean = (ThinkHomeRes) result;
                    if (bean != null) {
                        if (bean.api_status == 1 && bean.data != null) {
                            List<ThinkEntity> mList = bean.data.list;
                            nextPage = bean.data.next_page;
                            // An empty page counts as the end of the list even when its next_page
                            // is non-null.
                            if (ListUtils.isEmpty(mList)) {
                                noMoreData();
                            } else {
                                // Appends the page to the existing data and keeps load-more on for
                                // the next request.
                                mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                            }
                        } else {
                            showToast(bean.info);
                        }
                    }
                }

                @Override
                public void onFail(String err) {

                    showToast(err);
                    // A failed page ends paging instead of retrying; only a pull-to-refresh or a
                    // new initial load turns paging back on.
                    noMoreData();
                }
            });
        } else {
            noMoreData();
        }
    }

    //已经没有更多数据
    private void noMoreData() {
        if (recyclerView != null) {
            // Posted so that the adapter is changed outside any layout pass, as in the load-more
            // listener. The footer stays until the next first-page response calls removeFooter.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    View footView = LayoutInflater.from(ctx).inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
                    mAdapter.addFooterView(footView, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Returning true asks the base activity to apply its custom transition, with
        // getOverridePendingTransitionMode choosing RIGHT.
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }


}
