/*
 * Shows a paged list of microblog activity entries fetched from the V30/Activity/lists endpoint,
 * with pull-to-refresh and load-more. initView binds the adapter to the datas list, shows the
 * progress overlay and starts loadInitData. On a swipe, loadNewData fetches the first page again,
 * while loadMoreData follows the nextPage action that the latest response left behind. Tapping a
 * live entry opens its jump target, reports the view through doViewActivity and marks the row read
 * in place. noMoreData is where paging ends, and both refresh paths remove its footer again before
 * showing a fresh list.
 */
package com.valneria.vkan.ui.activitys.doings;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.ViewPlanRes;
import com.valneria.vkan.domain.vkan.MicroblogEntity;
import com.valneria.vkan.domain.vkan.MicroblogRes;
import com.valneria.vkan.ui.adapter.MicroblogPlanAdapter;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**********************************************************
 * @文件名称：MicroblogPlanActivity.java
 * @文件描述：咨询微刊活动
 **********************************************************/
public class MicroblogPlanActivity extends BaseFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private LinearLayout progressBar;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;
    private MicroblogPlanAdapter mAdapter;

    /**
     * The adapter is built on this list. loadInitData later points this field at the server list,
     * which setNewData hands to the adapter.
     */
    private List<MicroblogEntity> datas = new ArrayList<>();
    /**
     * Every doViewActivity call reuses this map and clears it first, so only the current id is
     * sent.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Holds the request for the next page and is replaced by every successful list response. A
     * null value or an empty href means there is nothing left to page through.
     */
    private ActionDomain nextPage; // 分页加载更多

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MicroblogPlanActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // initView uses each of these views, so they must be bound before it runs.
        setContentView(R.layout.activity_microblog);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void initView() {
        tv_title.setText("微刊活动");

        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        // A pull gesture fetches the first page again, and loadNewData stops the spinner on both
        // success and failure.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter starts on the still-empty datas list, before any response has arrived.
        mAdapter = new MicroblogPlanAdapter(this, R.layout.item_microblog_plan, datas);
        mAdapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.setEmptyView(LayoutInflater.from(ctx).inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        // Turns on load-more so that reaching the end of the list fires the listener set in
        // setListener.
        mAdapter.openLoadMore(1, true);
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);

        // The progress overlay stays up until the loadInitData callback hides it, on success or
        // failure.
        ViewUtils.viewVisible(progressBar);
        loadInitData();

        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped, and a user who is not logged in gets no action.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (!MyViewTool.checkLoginStatus(ctx)) return;

                // The position is checked against the adapter's current data, because a refresh
                // can replace the list.
                if (position < 0 || position >= mAdapter.getData().size()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.mCardView:
                        MicroblogEntity bean = mAdapter.getData().get(position);
                        if (bean != null) {
                            String state = bean.status;
                            // Only entries whose status is "1" react. Any other status, or a null
                            // entry, makes the tap do nothing.
                            if ("1".equals(state)) {
                                MicroblogEntity.JumpType jump = bean.jump;
                                // A missing jump target skips navigation but still reports the
                                // view and marks the row read.
                                if (jump != null) {
                                    MyViewUtils.startBanner(ctx, jump.type, jump.url, jump.content_id);
                                }

                                doViewActivity(bean.id);

                                // Only an unread row is flipped to read, and only that position is
                                // redrawn, so the list is not rebuilt.
                                if ("0".equals(bean.is_read)) {
                                    bean.is_read = "1";
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // RecyclerView rejects adapter changes while it is computing a layout, so in that
                // case the call is posted to run after the current pass.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        public void run() {
                            loadMoreData();
                        }
                    });
                } else {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * @方法描述：加载初始化数据
     */
    @Override
    protected void loadInitData() {
        // Fetches the first page without parameters; the server sets the page size and supplies
        // next_page.
        ActionDomain action = RelConfig.getAction(Method.GET, "V30/Activity/lists");

        HttpService.doHttp(MicroblogRes.class, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);

                MicroblogRes res = (MicroblogRes) result;
                // A null result, an api_status other than 1 or missing data leaves the list as it
                // is, with the overlay already hidden.
                if (null != res && res.api_status == 1 && res.data != null) {
                    datas = res.data.list;
                    nextPage = res.data.next_page;
                    // An empty first page leaves the adapter untouched, although nextPage has
                    // already been updated. A non-empty page drops the end-of-list footer and
                    // turns load-more back on for the new list.
                    if (!ListUtils.isEmpty(datas)) {
                        mAdapter.removeFooter();
                        mAdapter.setNewData(datas);
                        mAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                ViewUtils.viewGone(progressBar);
                showToast(err);
            }
        });

    }

    /***
     * @方法描述：加载最新的数据
     */
    private void loadNewData() {
        ActionDomain action = RelConfig.getAction(Method.GET, "V30/Activity/lists");
        HttpService.doHttp(MicroblogRes.class, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The spinner stops before the result is examined, so it stops whatever the
                // response holds.
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);

                MicroblogRes res = (MicroblogRes) result;
                if (null != res && res.api_status == 1 && res.data != null) {
                    List<MicroblogEntity> entities = res.data.list;
                    nextPage = res.data.next_page;
                    // An empty refresh keeps the rows already shown. A non-empty one replaces them
                    // all, drops the no-more footer and turns load-more back on.
                    if (!ListUtils.isEmpty(entities)) {
                        mAdapter.removeFooter();
                        mAdapter.setNewData(entities);
                        mAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                showToast(err);
            }
        });
    }

    /**
     * @方法描述：加载更多
     */
    private void loadMoreData() {
        // With no next link, this ends load-more and shows the end-of-list footer without any
        // request.
        if (null == nextPage || StringUtils.isEmpty(nextPage.href)) {
            noMoreData();
            return;
        }

        // The stored nextPage action is sent unchanged, so its href carries the paging position.
        HttpService.doHttp(MicroblogRes.class, nextPage, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);

                MicroblogRes res = (MicroblogRes) result;
                if (null != res && res.api_status == 1 && res.data != null) {
                    List<MicroblogEntity> entities = res.data.list;
                    // nextPage is replaced before the list is checked, so the next load-more uses
                    // whatever link this page returned.
                    nextPage = res.data.next_page;

                    // An empty page ends paging just as a missing link does. Otherwise the entries
                    // are added after the current rows and loading stays enabled.
                    if (ListUtils.isEmpty(entities)) {
                        noMoreData();
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(entities, true);
                    }
                } else {
                    // A refusal ends loading the way a failed request does.
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFail(String err) {
                // Not true: the loading row on screen would request again at once. Pull-to-refresh
                // turns paging back on.
                mAdapter.notifyDataChangedAfterLoadMore(false);
                showToast(err);
            }
        });
    }

    /**
     * @方法描述：更新查看微刊活动的状态
     */
    private void doViewActivity(String id) {
        ActionDomain action = RelConfig.getAction(Method.GET, "V30/Activity/viewActivity");
        // The shared map is cleared so that ids from earlier taps are not sent again.
        params.clear();
        params.put("id", id);

        HttpService.doHttp(ViewPlanRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewPlanRes bean = (ViewPlanRes) result;
                // When the server reports all_view as "0", the activity_prompt preference is set
                // to false. Any other value leaves it unchanged.
                if (null != bean && bean.api_status == 1 && bean.data != null) {
                    String view = bean.data.all_view;
                    if ("0".equals(view)) {
                        SharePresHelper.setEditor(ctx, "activity_prompt", false); // 点击后不再出现微刊活动提示框
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // A failed report is only logged; the row has already been marked read on the
                // client.
                LogHelper.e(err);
            }
        });
    }

    /**
     * 加载更多，显示暂无更多数据
     */
    public void noMoreData() {
        // This is posted for the same layout-pass reason as the load-more listener, since it runs
        // from inside onLoadMoreRequested. Load-more is stopped first, then the end-of-list view
        // is added as the first footer, which a later refresh removes.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataChangedAfterLoadMore(false);
                View footView = LayoutInflater.from(ctx).inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
                mAdapter.addFooterView(footView, 0);
            }
        });
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * The screen enters and leaves with the base class's RIGHT transition.
     */
    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
