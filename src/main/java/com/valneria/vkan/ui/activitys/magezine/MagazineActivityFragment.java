/*
 * Shows the activity list in a pull-to-refresh RecyclerView, paging through the V30/Activity/lists
 * results. loadInitData and loadNewData both fetch the first page and replace the adapter rows.
 * loadMoreData follows the next_page action kept in nextPage, and noMoreData ends paging with a
 * footer. Every accepted response overwrites nextPage, so paging continues from the most recent
 * page fetched. Tapping a card opens its jump target and reports the view through doViewActivity.
 * Login changes and BindEvent view state 35 reload the first page, and the listener and EventBus
 * registrations made in initView are undone in onDestroy.
 */
package com.valneria.vkan.ui.activitys.magezine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.ViewPlanRes;
import com.valneria.vkan.domain.vkan.MicroblogEntity;
import com.valneria.vkan.domain.vkan.MicroblogRes;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.MagazineActivityAdapter;
import com.valneria.vkan.ui.view.ActivityDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 活动
 */
public class MagazineActivityFragment extends BaseFragment implements LoginStatusChangeListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tv_title;
    private MagazineActivityAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is built; loadInitData later points this field at
     * the list it passes to setNewData.
     */
    private List<MicroblogEntity> datas = new ArrayList<>();
    /**
     * Action for the next page, taken from the last accepted response; null or an empty href means
     * there are no more pages.
     */
    private ActionDomain nextPage;
    /**
     * Request parameters shared by doViewActivity calls, which clear them before each use.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Inflater saved by createView so that initView and noMoreData can inflate the loading, empty
     * and footer views.
     */
    private LayoutInflater inflater;

    public static MagazineActivityFragment newInstance() {
        Bundle args = new Bundle();
        MagazineActivityFragment fragment = new MagazineActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // Uses the views captured in createView, so createView must have run first; the
        // isRegistered check keeps a repeated call from registering with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UserManager.getInstance().addOnLoginStatusChangeListener(this);
        tv_title.setText("活 动");
        // 设置刷新时动画的颜色，可以设置4个
        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        swipeRefresh.setOnRefreshListener(this::loadNewData);
        mAdapter = new MagazineActivityAdapter(this, R.layout.item_microblog_plan, datas);
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.openLoadMore(1, true);
        mAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ActivityDecoration(UIUtils.dp2px(getActivity(), 20)));
        recyclerView.setAdapter(mAdapter);
        loadInitData();
        setListener();
    }

    private void setListener() {
        // Child clicks are dropped on a rapid repeat, when the login check fails, or when the
        // position no longer lies inside the adapter data, for example after a refresh shortened
        // the list.
        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (!MyViewTool.checkLoginStatus(getContext())) {
                return;
            }
            if (position < 0 || position >= mAdapter.getData().size()) {
                return;
            }
            int id = view.getId();
            // Only the card view reacts. The jump target opens first, then the view is reported. A
            // card still marked is_read "0" is flipped to "1" locally, so just that one row
            // redraws as read.
            if (R.id.mCardView == id) {
                MicroblogEntity bean = mAdapter.getData().get(position);
                if (bean == null) {
                    return;
                }
                if (bean.jump != null) {
                    MicroblogEntity.JumpType jump = bean.jump;
                    MyViewUtils.startBanner(getActivity(), jump.type, jump.url, jump.content_id);
                }
                doViewActivity(bean.id);
                if ("0".equals(bean.is_read)) {
                    bean.is_read = "1";
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // RecyclerView throws if its adapter changes while it is computing layout, so in that
            // case the request is deferred with post.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::loadMoreData);
            } else {
                loadMoreData();
            }
        });
    }

    /**
     * Fetches the first page without touching the refresh spinner. A null response, a status other
     * than 1, or missing data changes nothing. Otherwise nextPage is replaced even when the list
     * is empty, and the rows are replaced only when it is not. removeFooter drops any no-more-data
     * footer, and notifyDataChangedAfterLoadMore(true) turns paging back on.
     */
    public void loadInitData() {
        HttpService.doHttp(MicroblogRes.class, RelConfig.getAction(Method.GET, "V30/Activity/lists"), null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                MicroblogRes res = (MicroblogRes) result;
                if (res == null || res.api_status != 1 || res.data == null) {
                    return;
                }
                datas = res.data.list;
                nextPage = res.data.next_page;
                if (!ListUtils.isEmpty(datas)) {
                    mAdapter.removeFooter();
                    mAdapter.setNewData(datas);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onFail(String err) {
                showToast(err);
            }
        });
    }


    /**
     * Runs the same first-page request as loadInitData, for pull-to-refresh. Both callbacks stop
     * the spinner before anything else, so it stops on a rejected or failed response too.
     */
    private void loadNewData() {
        HttpService.doHttp(MicroblogRes.class, RelConfig.getAction(Method.GET, "V30/Activity/lists"), null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                MicroblogRes res = (MicroblogRes) result;
                if (res == null || res.api_status != 1 || res.data == null) {
                    return;
                }
                List<MicroblogEntity> entities = res.data.list;
                nextPage = res.data.next_page;
                if (!ListUtils.isEmpty(entities)) {
                    mAdapter.removeFooter();
                    mAdapter.setNewData(entities);
                    mAdapter.notifyDataChangedAfterLoadMore(true);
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

    /**
     * Appends the next page, and ends paging at once when there is no next_page href. A rejected
     * response stops loading without adding a footer. An empty page adds the no-more-data footer.
     * Otherwise the rows are appended and paging stays on; for example, three items plus a
     * next_page href add three rows, and the next scroll to the end requests that href.
     */
    private void loadMoreData() {
        if (nextPage == null || StringUtils.isEmpty(nextPage.href)) {
            noMoreData();
            return;
        }
        HttpService.doHttp(MicroblogRes.class, nextPage, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                MicroblogRes res = (MicroblogRes) result;
                if (res == null || res.api_status != 1 || res.data == null) {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    return;
                }
                List<MicroblogEntity> list = res.data.list;
                nextPage = res.data.next_page;
                if (ListUtils.isEmpty(list)) {
                    noMoreData();
                } else {
                    mAdapter.notifyDataChangedAfterLoadMore(list, true);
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
     * Reports that the activity with this id was opened, sending it as the id parameter; failures
     * are only logged, and the response leaves the list unchanged.
     */
    private void doViewActivity(String id) {
        ActionDomain action = RelConfig.getAction(Method.GET, "V30/Activity/viewActivity");
        params.clear();
        params.put("id", id);
        HttpService.doHttp(ViewPlanRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewPlanRes bean = (ViewPlanRes) result;
                if (bean == null || bean.api_status != 1 || bean.data == null) {
                    return;
                }
                String view = bean.data.all_view;
                if ("0".equals(view)) {

                }
                String not_view_count = bean.data.not_view_count;
            }

            @Override
            public void onFail(String err) {
                LogHelper.e(err);
            }
        });
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        View mView = inflater.inflate(R.layout.fragment_magazine_activity, null);
        tv_title = mView.findViewById(R.id.tv_title);
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefresh = mView.findViewById(R.id.swipe_refresh);
        this.inflater = inflater;
        return mView;
    }

    @Override
    public void statusChanged(boolean isLogin) {
        loadInitData();
    }

    @Subscribe
    public void onEventMainThread(BindEvent event) {
        if (event == null) {
            return;
        }
        if (event.getViewState() == 35) {
            loadInitData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posted to the RecyclerView so the adapter is not changed mid-layout. It stops load-more and
     * adds the nomore_data layout as a footer at index 0. It runs both when nextPage has no href
     * and when a page comes back empty.
     */
    public void noMoreData() {
        recyclerView.post(() -> {
            mAdapter.notifyDataChangedAfterLoadMore(false);
            View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(footView, 0);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView; otherwise the EventBus subscription would
        // keep this fragment reachable after it is destroyed.
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().removeLoginStatusChangeListener(this);
    }
}
