/*
 * Shows a paged, pull-to-refresh list of magazines fetched from the "V30/Magazine/lists" action.
 * initView sets up the SwipeRefreshLayout, MagazineAdapter and RecyclerView, then requests the
 * first page. It relies on recyclerView, swipeRefresh and inflater, which createView assigns. Each
 * successful response replaces nextPage, and loadMoreData follows it until it is null or has an
 * empty href; noMoreData then stops paging and adds a footer. A login status change or a BindEvent
 * with view state 35 reloads the first page.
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

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.MagazineDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllMagazineFragment extends BaseFragment implements LoginStatusChangeListener {

    /**
     * An empty map sent as query parameters with every first-page request; nothing in this class
     * adds entries to it.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Holds only the latest first-page list handed to the adapter; later pages are appended by the
     * adapter, not stored here.
     */
    private List<MagazineEntity> mData = new ArrayList<>();
    public MagazineAdapter mAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Link to the following page, taken from the most recent successful response; null or an empty
     * href means paging is over.
     */
    private ActionDomain nextPage;
    /**
     * Kept from createView so the loading, empty and footer views can be inflated later against
     * the RecyclerView's parent.
     */
    private LayoutInflater inflater;
    public static AllMagazineFragment newInstance() {
        Bundle args = new Bundle();
        AllMagazineFragment fragment = new AllMagazineFragment() ;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this guard lets initView run
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UserManager.getInstance().addOnLoginStatusChangeListener(this);
        swipeRefresh.setColorSchemeResources(R.color.light_yellow
        );
        swipeRefresh.setOnRefreshListener(mRefreshListener);
        mAdapter = new MagazineAdapter(mData,this) ;
        mAdapter.openLoadMore(1, true);
        mAdapter.setOnLoadMoreListener(() -> {
            // Posting defers the request while RecyclerView is mid-layout, because adapter
            // notifications during layout make RecyclerView throw IllegalStateException.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::loadMoreData);
            } else {
                loadMoreData();
            }
        } );
        // The parent supplies layout params while attachToRoot false keeps the view out of it,
        // leaving the adapter to place it.
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        View empty = inflater.inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        mAdapter.setEmptyView(empty);
        mAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MagazineDecoration(UIUtils.dp2px(getActivity(),40)));
        recyclerView.setAdapter(mAdapter);
        // Runs last so the response lands in an adapter that is already attached.
        loadInitData();
    }

    /**
     * Loads the first page without touching the refresh spinner and only logs failures; initView
     * and BindEvent use it. A non-empty list drops any no-more footer, replaces the adapter data
     * and re-enables loading more. An empty list leaves the adapter unchanged, although nextPage
     * is still replaced.
     */
    private void loadInitData() {
        HttpService.doHttp(MagazineResult.class, RelConfig.getAction(Method.GET, "V30/Magazine/lists"), params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                MagazineResult bean = (MagazineResult) result;
                if (bean != null) {
                    // Only status 1 with a data block counts as a page; any other status shows the
                    // server's info text instead.
                    if (bean.api_status == 1 && bean.data != null) {
                        mData = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (!ListUtils.isEmpty(mData)) {
                            mAdapter.removeFooter();
                            mAdapter.setNewData(mData);
                            mAdapter.notifyDataChangedAfterLoadMore(true);
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                LogHelper.e(err);
            }
        });
    }

    /**
     * Same request as loadInitData, but used for pull-to-refresh and login changes. The spinner is
     * stopped on both success and failure, and failures are shown as a toast instead of logged.
     */
    private void loadNewData() {
        HttpService.doHttp(MagazineResult.class, RelConfig.getAction(Method.GET, "V30/Magazine/lists"), params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                MagazineResult bean = (MagazineResult) result;
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data != null) {
                        mData = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (!ListUtils.isEmpty(mData)) {
                            mAdapter.removeFooter();
                            mAdapter.setNewData(mData);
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

    /**
     * Follows nextPage with no extra parameters. A non-empty list is appended and paging stays on;
     * an empty list, a status other than 1, or a failure ends paging. A null result changes
     * nothing.
     */
    private void loadMoreData() {
        // After the last page the server returns no usable next_page, so this returns before any
        // request and shows the end footer.
        if( nextPage==null||StringUtils.isEmpty(nextPage.href))
        {
            noMoreData() ;
            return ;
        }

        HttpService.doHttp(MagazineResult.class, nextPage, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                MagazineResult bean = (MagazineResult) result;
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data != null) {
                        List<MagazineEntity> magazines = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (!ListUtils.isEmpty(magazines)) {
                            mAdapter.notifyDataChangedAfterLoadMore(magazines, true);
                        } else {
                            mAdapter.notifyDataChangedAfterLoadMore(false);
                            noMoreData();
                        }
                    } else {
                        showToast(bean.info);
                        noMoreData();
                    }
                }
            }

            @Override
            public void onFail(String err) {
                showToast(err);
                noMoreData();
            }
        });
    }

    /**
     * Posted to the RecyclerView so it runs after the current layout pass. It turns off load more
     * and inserts the nomore_data view at footer index 0, ahead of any existing footers.
     */
    private void noMoreData() {
        recyclerView.post(() -> {
            mAdapter.notifyDataChangedAfterLoadMore(false);
            View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(footView, 0);
        });
    }

    /**
     * A single listener instance shared by the SwipeRefreshLayout and statusChanged, so both run
     * the same reload.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::loadNewData;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        View mView = inflater.inflate(R.layout.fragment_magazine_all, null);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        this.inflater=inflater;
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void statusChanged(boolean isLogin) {
        swipeRefresh.post(() -> {
            swipeRefresh.setRefreshing(true);
            mRefreshListener.onRefresh();
        });

    }

    /**
     * Only a non-null event with view state 35 reloads the first page; every other state is
     * ignored.
     */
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Undoes both registrations made in initView, so neither EventBus nor UserManager keeps a
     * reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().removeLoginStatusChangeListener(this);
    }
}
