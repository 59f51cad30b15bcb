/*
 * Searches items by the keyword typed into the search box and lists the results, loading more
 * pages as the user scrolls. The keyboard's search action sends a first-page request with the
 * trimmed text. Load-more requests reuse nextPageUrl with empty content. Results come back through
 * showNewsKingData, which appends to list. The list is reset when a first-page request is sent,
 * not when its response arrives. The page is registered with EventBus from initData until
 * onDestroy, so a tag-105 RefreshEvent can mark items as read.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.activity.BaseCommonActivity;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.mvp.presenter.KingSearchPresenter;
import com.valneria.vkan.mvp.ui.adapter.NewsKingAdapter;
import com.valneria.vkan.mvp.view.KingSearchView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页面
 */
public class KingSearchActivity extends BaseCommonActivity<KingSearchPresenter> implements KingSearchView, View.OnClickListener {


    @BindView(R.id.search_cancel)
    TextView search_cancel;

    @BindView(R.id.search_edit)
    EditText search_edit;

    @BindView(R.id.dele_search_content)
    ImageView dele_search_content;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ArrayList<KingData> list;

    private String nextPageUrl;

    private NewsKingAdapter mAdapter;

    @Override
    public boolean isStatusBarColor() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_king_search;
    }

    @Override
    public void initData() {
        mPresenter = new KingSearchPresenter(this);
        initRecycleView();
        initEvent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(KingSearchActivity.this);
        }
    }

    private void initEvent() {
        search_cancel.setOnClickListener(this);
        dele_search_content.setOnClickListener(this);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {//搜索事件要点击软键盘才能出发搜索事件
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//监听搜索按钮的点击事件
                    String content = textView.getText().toString().trim();//用户输入的搜索的内容
                    if (!TextUtils.isEmpty(content)) {//如果输入的文字不为空
                        ZhuGeUtils.setKingSearch(content);//数据统计
                        // Only a non-empty trimmed query is counted by the statistics call and
                        // sent as a first-page request.
                        getSearch("V40/NewsKingOper/nk_search", content, true);//请求后台给我返回数据
                    } else {
                        ToastUtils.showMessage("请输入搜索内容！！");//显示不能为空
                    }
                }
                // Returning true consumes every editor action, including actions other than
                // search, which then do nothing.
                return true;
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycleView() {
        mAdapter = new NewsKingAdapter(mActivity, "搜索");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        //设置加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> {
                    // The search text is not sent again here; later pages depend only on what
                    // nextPageUrl carries.
                    getSearch(nextPageUrl, "", false);//加载数据
                });
            } else {
                getSearch(nextPageUrl, "", false);//加载数据
            }
        });
    }

    /**
     * 获取搜索结果列表
     *
     * @param content
     */
    private void getSearch(String url, String content, boolean isFirstPage) {
        // A later page with no next URL sends no request and turns load-more off; a first-page
        // search always goes through.
        if (TextUtils.isEmpty(url) && !isFirstPage) {
            mAdapter.setDatas(list, false);
        } else {
            // A new search discards the old results and shows the loading dialog; onComplete
            // dismisses it.
            if (isFirstPage) {
                list = new ArrayList<>();
                showDialog();//显示dialog框
            }
            if (mPresenter != null) {
                mPresenter.getSearch(mActivity, url, content, isFirstPage);
            }
        }
    }


    /**
     * 显示空布局
     */
    @Override
    public void showNotDataView() {
        recyclerView.setVisibility(View.GONE);
        noDataView();
    }

    @Override
    public void showErrorView() {

    }

    /**
     * 刷新完成
     */
    @Override
    public void onComplete() {
        dismissDialog();//取消dialog框
    }

    /**
     * 显示数据
     *
     * @param kingDataList
     * @param nextUrl
     */
    @Override
    public void showNewsKingData(ArrayList<KingData> kingDataList, String nextUrl) {
        hideNoDataView();
        recyclerView.setVisibility(View.VISIBLE);
        // An empty response keeps the previous nextPageUrl and hides load-more; after a new search
        // the adapter then shows an empty list.
        if (!ListUtils.isEmpty(kingDataList)) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(kingDataList);
            mAdapter.setDatas(list, true);//设置数据并显示加载更多
            nextPageUrl = nextUrl;
        } else {
            mAdapter.setDatas(list, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.dele_search_content:
                // Clearing the box resets the text, the results and the adapter together.
                search_edit.setText("");
                list = new ArrayList<>();
                mAdapter.setDatas(list, false);//设置数据并不显示加载更多
                // With nextPageUrl null, a later load-more hits the empty-URL branch of getSearch
                // and sends nothing until a new search.
                nextPageUrl = null;
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.tag) {
            case 105:
                // event.data is expected to carry the item id as an Integer.
                int subject_id = (Integer) event.data;//获取传递过来的条目id
                if (list != null && mAdapter != null) {
                    // Every item with that id is flagged read, and the whole adapter is refreshed
                    // because the item's position is not tracked.
                    for (KingData kingData : list) {
                        if (kingData != null && kingData.getId() == subject_id) {
                            kingData.setIs_read(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the page once it is torn
        // down.
        EventBus.getDefault().unregister(KingSearchActivity.this);
        super.onDestroy();
    }

}
