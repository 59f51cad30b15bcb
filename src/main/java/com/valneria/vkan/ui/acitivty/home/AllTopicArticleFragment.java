/*
 * Lists every article of one recommended topic, whose id arrives as a fragment argument.
 * loadInitData requests the first page when the view is created, and loadMoreData requests the
 * page named by next_page. Both replies come back through handleHttpResult and are told apart by
 * their request type. The first reply stores article_list and next_page and calls setUI to build
 * the adapter, while later replies append to article_list and refresh it. loadNewData is empty, so
 * the list only grows.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseListFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:推荐-专题所有文章fragment
 */
public class AllTopicArticleFragment extends BaseListFragment {


    //传入专题id
    private static String SPECIALID = "sArticleId";
    /**
     * Null until the first accepted reply; next-page replies append to this same list, which is
     * the one the adapter was built on.
     */
    private List<ArticleListBean> article_list;
    /**
     * Next-page request taken from the latest accepted reply; when it is null, loadMoreData
     * reports that there is no more data.
     */
    private ActionDomain next_page;
    private RecommendAdapter mAdapter;
    /**
     * Holds the single "id" parameter of the first-page request.
     */
    private HashMap<String, String> map;

    /**
     * 创建并返回 AllTopicArticleFragment 对象
     *
     * @return AllTopicArticleFragment 对象
     */
    public static AllTopicArticleFragment newInstance(String specialId) {

        Bundle args = new Bundle();
        AllTopicArticleFragment fragment = new AllTopicArticleFragment();
        // The topic id is stored under SPECIALID and read back in loadInitData.
        args.putString(SPECIALID, specialId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The request is sent before super builds the view; the reply comes back through
        // handleHttpResult with type HTTP_LOAD_INIT.
        loadInitData();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadMoreData() {
        if (next_page != null) {
            // HTTP_LOAD_UP tags a next-page request; handleHttpResult appends its articles.
            HttpService.doHttp(RecommendDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
    }

    @Override
    protected void loadInitData() {

        closePullDownRefresh();
        showDialog();
        Bundle bundle = getArguments();
        String specialId = (String) bundle.get(SPECIALID);
        map = new HashMap<>();
        map.put("id", specialId);
        // HTTP_LOAD_INIT tags the first-page request.
        HttpService.doHttp(RecommendDomain.class, RelConstants.getAction(Method.GET, RelConstants.TOPIC_DETAIL_ALL), map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {

        closePullDownRefresh();
        // An empty or missing list shows the empty message and creates no adapter, so later
        // appends skip the adapter refresh because mAdapter stays null.
        if (ListUtils.isEmpty(article_list)) {
            showEmptyMessage("暂无数据");
        } else {
            actualListView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
            actualListView.setDividerHeight(40);
            // The adapter is created only here, on the first accepted reply.
            mAdapter = new RecommendAdapter<ArticleListBean>(ctx, article_list, RecommendAdapterType.TOPICALLARTICLE);
            actualListView.setAdapter(mAdapter);
        }
    }


    @Override
    public void handleHttpResult(int httpState, int requestType, Object obj) {
        dismissDialog();
        // The dialog is dismissed first, so it closes even when a response with any httpState
        // other than HTTP_OK is dropped.
        if (httpState != HttpService.HTTP_OK) {
            return;
        }
        RecommendDomain allResult;
        RecommendDomain allMoreResult;
        switch (requestType) {
            case HttpService.HTTP_LOAD_INIT:
                allResult = (RecommendDomain) obj;
                if (allResult.api_status == 1 && allResult.data != null) {
                    article_list = allResult.data.article_list;
                    next_page = allResult.data.next_page;
                    setUI();
                } else {
                    // A rejected first reply only shows the server message, and setUI is not
                    // called.
                    showToast(allResult.info);
                }
                break;
            case HttpService.HTTP_LOAD_UP:
                allMoreResult = (RecommendDomain) obj;
                if (allMoreResult.api_status == 1 && allMoreResult.data != null) {
                    if (allMoreResult.data.article_list != null && allMoreResult.data.article_list.size() > 0) {
                        // Articles are appended and next_page advanced only when the page has at
                        // least one article; an empty page calls hasMoreData(false) and leaves
                        // next_page unchanged.
                        article_list.addAll(allMoreResult.data.article_list);
                        next_page = allMoreResult.data.next_page;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hasMoreData(false);
                    }
                } else {
                    showToast(allMoreResult.info);
                }
                break;
        }
    }
}
