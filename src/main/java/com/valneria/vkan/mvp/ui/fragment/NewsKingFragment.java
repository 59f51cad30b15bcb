/*
 * Shows a paged, pull-to-refresh list of items in a RecyclerView. Data is fetched through the
 * presenter. Replies come back through showNewsKingData, which resets the list when the pending
 * request was for the first page and appends otherwise, then stores the next-page URL that
 * load-more uses. The fragment also talks over EventBus. While scrolling it posts tag 104 with
 * whether a back-to-top control should show. It handles tag 103 by scrolling to the top, and tag
 * 105, posted by KingIsReadUtils, by marking the matching item as read.
 */
package com.valneria.vkan.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.LoadMoreAdapter;
import com.valneria.vkan.base.fragment.BaseCommonFragment;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.mvp.presenter.NewsKingPresenter;
import com.valneria.vkan.mvp.ui.adapter.NewsKingAdapter;
import com.valneria.vkan.mvp.view.NewsKingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsKingFragment extends BaseCommonFragment<NewsKingPresenter> implements NewsKingView, View.OnClickListener
{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private NewsKingAdapter mAdapter;

    /*是否显示顶部按钮*/
    private boolean isShowTop;

    /**
     * Read from the "flag" argument and defaults to 0. It is passed unchanged to every presenter
     * request.
     */
    private int flag;
    private Bundle preBundle;

    /**
     * Backing list handed to the adapter. It is replaced on a first-page reply and on an
     * empty-data result, and appended to by later pages.
     */
    private ArrayList<KingData> list;

    /**
     * URL for the next page, taken from the last non-empty reply. An empty value together with a
     * non-first-page request means there is nothing more to fetch.
     */
    private String nextPageUrl;

    /* Whether the latest request issued was for the first page */
    private boolean isFirstPageRequest;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_news_king;
    }

    @Override
    protected void initData()
    {
        mPresenter = new NewsKingPresenter(this);
        getPreData();
        swipe_refresh.setColorSchemeResources(R.color.light_yellow);
        initRecycleView();
    }

    @Override
    protected void lazyFetchData()
    {
        super.lazyFetchData();
        // Shows the spinner itself because this first load is not started by a swipe gesture.
        // isShow is true here, while a swipe refresh passes false.
        swipe_refresh.setRefreshing(true);
        getLoadListdata("/index.php/v40/NewsKing/homePage1", true, true);
    }

    private void getPreData()
    {
        preBundle = getArguments();
        if (preBundle != null)
        {
            flag = preBundle.getInt("flag", 0);
        }
    }

    @Override
    protected void initEvent()
    {
        // The check avoids registering twice if initEvent runs again, because EventBus rejects a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        swipe_refresh.setOnRefreshListener(() -> {
            getLoadListdata("/index.php/v40/NewsKing/homePage1", true, false);
            ZhuGeUtils.setKingRefresh("所有题目");
        });
    }

    @Override
    protected void reLoadData()
    {
        super.reLoadData();
        getLoadListdata("/index.php/v40/NewsKing/homePage1", true, true);
    }

    private void initRecycleView()
    {
        mAdapter = new NewsKingAdapter(mActivity, "所有题目");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                ZhuGeUtils.setKingMore("所有题目");
                // Changing adapter data while RecyclerView is in a layout pass makes it throw, so
                // the request is deferred to the next message in that case.
                if (recyclerView.isComputingLayout())
                {
                    recyclerView.post(() -> getLoadListdata(nextPageUrl, false, false));
                } else
                {
                    getLoadListdata(nextPageUrl, false, false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Event 104 is posted only when the state flips. For example, scrolling from
                // position 0 to 3 posts true once, and the events stop until the first visible
                // position returns to 0, which posts false.
                if (firstVisibleItemPosition > 0)
                {
                    if (!isShowTop)
                    {
                        isShowTop = !isShowTop ? true : false;
                        EventBus.getDefault().post(new RefreshEvent(104, isShowTop));
                    }
                } else
                {
                    if (isShowTop)
                    {
                        isShowTop = isShowTop ? false : true;
                        EventBus.getDefault().post(new RefreshEvent(104, isShowTop));
                    }
                }
            }
        });
    }

    private void getLoadListdata(String pageUrl, boolean isFirstPage, boolean isShow)
    {
        // When there is no next page, the current list is set again with false rather than sending
        // a request.
        if (TextUtils.isEmpty(pageUrl) && !isFirstPage)
        {
            mAdapter.setDatas(list, false);
        } else
        {
            // A first-page response starts a fresh list, so a refresh replaces the items instead
            // of appending to them; the current list stays until that response arrives.
            isFirstPageRequest = isFirstPage;
            if (mPresenter != null)
            {
                mPresenter.getLoadList(mActivity, pageUrl, flag, isFirstPage, isShow);
            }
        }
    }

    @Override
    public void showNotDataView()
    {
        // Replaces the list with a new empty one, so a later page appends to nothing instead of to
        // stale items.
        noDataView();
        list = new ArrayList<>();
        mAdapter.setDatas(list, false);
    }

    @Override
    public void onComplete()
    {
        // Null-checked because the reply can arrive after the fragment's views are gone.
        if (swipe_refresh != null)
        {
            if (swipe_refresh.isRefreshing())
            {
                swipe_refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void showNewsKingData(ArrayList<KingData> kingDataList, String nextUrl)
    {
        hideNoDataView();
        recyclerView.setVisibility(View.VISIBLE);
        if (isFirstPageRequest)
        {
            list = new ArrayList<>();
            isFirstPageRequest = false;
        }
        // An empty reply leaves nextPageUrl unchanged and re-sets the list with false. For
        // example, with 10 items shown, a page of 5 gives 15 items and a new nextPageUrl, while an
        // empty page keeps the 10.
        if (ListUtils.isEmpty(kingDataList))
        {
            mAdapter.setDatas(list, false);
        } else
        {
            if (list == null)
            {
                list = new ArrayList<>();
            }
            list.addAll(kingDataList);
            mAdapter.setDatas(list, true);
            nextPageUrl = nextUrl;
        }

    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Tag 103 scrolls to the top. Tag 105 carries a boxed int subject id; every list item with
     * that id gets is_read set to 1, and the whole list is redrawn. Other tags are ignored.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event)
    {
        switch (event.tag)
        {
            case 103:
                recyclerView.smoothScrollToPosition(0);
                break;
            case 105:
                int subject_id = (int) event.data;
                if (list != null && mAdapter != null)
                {
                    for (KingData kingData : list)
                    {
                        if (kingData != null && kingData.getId() == subject_id)
                        {
                            kingData.setIs_read(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
