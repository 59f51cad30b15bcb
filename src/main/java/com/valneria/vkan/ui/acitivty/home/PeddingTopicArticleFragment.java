/*
 * A list fragment that loads the articles for one id passed in its arguments, shows them through a
 * RecommendAdapter and pages through further results. newInstance stores the id; loadInitData
 * sends it as the "id" parameter of a GET tagged HTTP_LOAD_INIT. handleHttpResult keeps the
 * returned list and next_page and builds the adapter in setUI. loadMoreData then follows next_page
 * with HTTP_LOAD_UP and appends each page to the same list.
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
 * 描述：跳转文章 fragment
 */
public class PeddingTopicArticleFragment extends BaseListFragment{
    private RecommendAdapter<ArticleListBean> mAdapter;

    /**
     * Argument key under which newInstance stores the id and loadInitData reads it back.
     */
    private static String SPECIALID = "sArticleId";
    private List<ArticleListBean> article_list;
    /**
     * Action returned with each page; while it is null, loadMoreData reports no more data instead
     * of sending a request.
     */
    private ActionDomain next_page;
    private HashMap<String, String> map;

    public static PeddingTopicArticleFragment newInstance(String specialId) {
        Bundle bundle = new Bundle();
        bundle.putString(SPECIALID, specialId);
        PeddingTopicArticleFragment fragment = new PeddingTopicArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the request before the view exists. setUI then runs from onActivityCreated with
        // no list yet and shows the empty message. The HTTP_LOAD_INIT response calls setUI again with the
        // data.
        loadInitData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadMoreData() {
        // next_page is only replaced by a non-empty page, so after an empty page the previous
        // action is kept.
        if (next_page!=null){
            HttpService.doHttp(RecommendDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        }else{
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {

    }

    @Override
    protected void loadInitData() {
        // loadNewData is empty, so data comes only from this initial request and from paging.
        closePullDownRefresh();
        showDialog();
        Bundle bundle = getArguments();
        // This needs the arguments set by newInstance; getArguments would return null on a
        // fragment built any other way.
        String specialId = (String) bundle.get(SPECIALID);

        map = new HashMap<>();
        map.put("id",specialId);
        ActionDomain allAction = RelConstants.getAction(Method.GET, RelConstants.TOPIC_PDDING_ARTICLE);

        HttpService.doHttp(RecommendDomain.class, allAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUI();
    }

    @Override
    protected void setUI() {
        if (ListUtils.isEmpty(article_list)) {
            showEmptyMessage("暂无数据");
        } else {
            actualListView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
            actualListView.setDividerHeight(40);
            // The adapter wraps article_list itself, so a later addAll on that list plus
            // notifyDataSetChanged is enough to show appended pages.
            mAdapter = new RecommendAdapter<ArticleListBean>(ctx, article_list, RecommendAdapterType.TOPICRECOMMEND);
            actualListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object object) {
        // The dialog is dismissed on every response, successful or not.
        dismissDialog();
        // HTTP_OK is the success code; what tells the first page (HTTP_LOAD_INIT) from a further page (HTTP_LOAD_UP).
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    RecommendDomain allResult = (RecommendDomain) object;
                    // Only api_status 1 with non-null data counts as success; otherwise the
                    // server's info text is shown as a toast.
                    if (allResult.api_status == 1 && allResult.data != null) {
                        article_list = allResult.data.article_list;
                        next_page = allResult.data.next_page;
                        setUI();
                    } else {
                        showToast(allResult.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    RecommendDomain allMoreResult = (RecommendDomain) object;
                    //!加载更多数据
                    if (allMoreResult.api_status == 1 && allMoreResult.data != null) {
                        // An empty or missing page ends paging through hasMoreData(false) and
                        // leaves the list unchanged.
                        if (allMoreResult.data.article_list!=null&&allMoreResult.data.article_list.size()>0){
                            article_list.addAll(allMoreResult.data.article_list);
                            next_page = allMoreResult.data.next_page;
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            hasMoreData(false);
                        }
                    } else {
                        showToast(allMoreResult.info);
                    }

                    break;
                default:
                    break;
            }

        } else {
            // A failed paging request is ignored; only a failed initial load replaces the list
            // with a failure message.
            if(what == HttpService.HTTP_LOAD_INIT){
                showEmptyMessage("加载失败");
            }
        }

    }
}
