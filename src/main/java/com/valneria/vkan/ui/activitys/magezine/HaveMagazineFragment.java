/*
 * Shows the magazines from the "V30/Magazine/boughtLists" action in a paged, pull-to-refresh list,
 * with a login prompt overlay. initView sets up the adapter and list and loads the first page,
 * using the views and inflater that createView assigns. nextPage drives loadMoreData until it is
 * null or its href is empty; noMoreData then ends paging with a footer. The mLogin overlay is
 * hidden when UserManager reports a login and shown otherwise. That check runs on resume, when the
 * page becomes visible, and on every login change, and each login change also reloads the list.
 * Unlike the first load, a refresh that returns an empty list clears the adapter, so earlier items
 * do not remain.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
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

public class HaveMagazineFragment extends BaseFragment implements LoginStatusChangeListener {

    /**
     * An empty map sent as query parameters with each first-page request; nothing in this class
     * fills it.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Holds only the latest first-page list given to the adapter; appended pages live in the
     * adapter.
     */
    private List<MagazineEntity> mData = new ArrayList<>();
    public MagazineAdapter mAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Next-page link from the last successful response; null or an empty href stops loadMoreData
     * from issuing a request.
     */
    private ActionDomain nextPage;
    /**
     * Saved in createView for inflating the loading, empty and footer views later.
     */
    private LayoutInflater inflater;
    /**
     * Login prompt container from the layout, toggled by UserManager.isLogin() in onResume,
     * setUserVisibleHint and statusChanged.
     */
    private FrameLayout mLogin;

    public static HaveMagazineFragment newInstance() {
        Bundle args = new Bundle();
        HaveMagazineFragment fragment = new HaveMagazineFragment() ;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // The guard avoids EventBus throwing on a second registration if initView runs again.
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
            // Deferring with post avoids notifying the adapter during a layout pass, which
            // RecyclerView rejects with IllegalStateException.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::loadMoreData);
            } else {
                loadMoreData();
            }
        } );
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        View empty = inflater.inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // The empty view's image is loaded through ImgUtils before the view is handed to the
        // adapter.
        ImageView resource = (ImageView) empty.findViewById(R.id.resource);
        ImgUtils.loadResource(R.drawable.ic_data_empty, resource);
        mAdapter.setEmptyView(empty);
        mAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MagazineDecoration(UIUtils.dp2px(getActivity(),40)));
        recyclerView.setAdapter(mAdapter);
        // Called after setAdapter so the first response always has an attached adapter to fill.
        loadInitData();
    }

    /**
     * Initial and BindEvent load: failures are only logged, and the spinner is left alone. A
     * non-empty list removes the end footer, replaces the data and re-enables loading more; an
     * empty list changes nothing except nextPage.
     */
    private void loadInitData() {
        HttpService.doHttp(MagazineResult.class, RelConfig.getAction(Method.GET, "V30/Magazine/boughtLists"), params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                MagazineResult bean = (MagazineResult) result;
                if (bean != null) {
                    // Status 1 with a data block is the only case treated as a page; otherwise the
                    // server's info text is shown.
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
     * Refresh load used by pull-to-refresh and statusChanged. The spinner is stopped on every
     * response, and failures become a toast.
     */
    private void loadNewData() {
        HttpService.doHttp(MagazineResult.class, RelConfig.getAction(Method.GET, "V30/Magazine/boughtLists"), params, new HttpCallBack() {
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
                        } else {
                            mData = new ArrayList<>();
                            mAdapter.removeFooter();
                            mAdapter.setNewData(mData);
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
     * Requests nextPage as given, with null parameters. Non-empty results are appended with paging
     * kept on; an empty list, a status other than 1, or a failure all end paging.
     */
    private void loadMoreData() {
        // Once the server stops sending a next_page with an href, no request is made and the end
        // footer is shown directly.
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
     * Runs after the current layout via post. It disables load more, then adds the nomore_data
     * footer at index 0 so it precedes any other footer.
     */
    private void noMoreData() {
        recyclerView.post(() -> {
            mAdapter.notifyDataChangedAfterLoadMore(false);
            View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(footView, 0);
        });
    }

    /**
     * The same listener object serves pull-to-refresh and login-triggered reloads.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::loadNewData;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        View mView = inflater.inflate(R.layout.fragment_magazine_have, null);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        mLogin = (FrameLayout) mView.findViewById(R.id.rl_login);
        TextView tv_login= (TextView) mView.findViewById(R.id.tv_login);
        this.inflater=inflater;
        // A tap delegates to MyViewTool.checkLoginStatus with this fragment's context.
        tv_login.setOnClickListener(v -> MyViewTool.checkLoginStatus(getContext()));
        return mView;
    }

    /**
     * Re-checks on every resume so the overlay matches the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            ViewUtils.viewGone(mLogin);
        } else {
            ViewUtils.viewVisible(mLogin);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (UserManager.getInstance().isLogin()) {
                ViewUtils.viewGone(mLogin);
            } else {
                ViewUtils.viewVisible(mLogin);
            }
        }
    }

    @Override
    public void statusChanged(boolean isLogin) {
        swipeRefresh.post(() -> {
            swipeRefresh.setRefreshing(true);
            mRefreshListener.onRefresh();
        });
        if (UserManager.getInstance().isLogin()) {
            ViewUtils.viewGone(mLogin);
        } else {
            ViewUtils.viewVisible(mLogin);
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removes this fragment from EventBus and from UserManager's listeners, matching the
     * registrations in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().removeLoginStatusChangeListener(this);
    }
}
