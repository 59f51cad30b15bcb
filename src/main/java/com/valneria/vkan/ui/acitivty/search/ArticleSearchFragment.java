/*
 * Searches articles for the current keyword and shows them in a paged list. reload sends request
 * code 100, refreshData sends 101, and loadMoreData sends 102 through the server's next-page
 * action. Every response comes back to handleHttpResult, which routes on that code: 100 and 101
 * replace articles and nextPage, while 102 appends to articles. setKeyword only stores the new
 * keyword, and lastKeyword records what the last reload or refresh sent, so onVisibilityChanged
 * can tell when a new search is needed.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.graphics.drawable.ColorDrawable;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.adapter.SearchArticleAdapter;
import com.valneria.vkan.domain.ActionDomain;

import java.util.HashMap;
import java.util.List;

public class ArticleSearchFragment extends BaseListFragment implements SearchResultActivity.KeywordSetter {

    /**
     * Null until a 100 or 101 response arrives with resultCode 1. It is set even when api_status
     * is not 1, so onResume and onVisibilityChanged stop reloading until the keyword changes.
     */
    private HttpResultSearchDomain searchResult;
    /**
     * Package-visible so ArticleItemClickListener can turn a clicked position into an article id;
     * pages from 102 are appended to it.
     */
    List<ArticleDomain> articles;

    private SearchArticleAdapter articleAdapter;
    /**
     * Action for the following page; when it is null, loadMoreData calls finishRefresh(false)
     * instead of requesting.
     */
    private ActionDomain nextPage;
    private ActionDomain action;
    private String keyword;
    private String lastKeyword = "";

    public ArticleSearchFragment(ActionDomain action, String keywords) {
        this.action = action;
        this.keyword = keywords;
    }

    @Override
    public void handleHttpResult(int resultCode, int what, Object data) {
        // Indicators are stopped before branching, so they end on success, API failure and
        // transport failure alike.
        hideProgress();
        stopRefreshing();
        if (resultCode == 1) {
            switch (what) {
                case 100:
                    searchResult = (HttpResultSearchDomain) data;
                    if (searchResult.api_status == 1 && searchResult.data != null) {
                        articles = searchResult.data.article_list;
                        nextPage = searchResult.data.next_page;
                        showArticles();
                    } else {
                        showTost(searchResult.info);
                    }
                    break;
                case 101:
                    searchResult = (HttpResultSearchDomain) data;
                    if (searchResult.api_status == 1 && searchResult.data != null) {
                        articles = searchResult.data.article_list;
                        nextPage = searchResult.data.next_page;
                        showArticles();
                    } else {
                        showTost(searchResult.info);
                    }
                    break;
                // Here the local articles holds only the new page and this.articles holds the
                // accumulated list. An empty page leaves nextPage unchanged and calls
                // finishRefresh(false).
                case 102:
                    HttpResultSearchDomain moreResult = (HttpResultSearchDomain) data;
                    if (moreResult.api_status == 1 && moreResult.data != null) {
                        List<ArticleDomain> articles = moreResult.data.article_list;
                        if (articles != null && articles.size() > 0) {
                            nextPage = moreResult.data.next_page;
                            this.articles.addAll(articles);
                            articleAdapter.setArticles(this.articles);
                        } else {
                            finishRefresh(false);
                        }
                    } else {
                        setLoadMoreError(true);
                        showTost(moreResult.info);
                    }
                    break;
            }
        } else {
            // Only 100 and 102 get extra UI handling; a failed refresh (101) goes straight to
            // ActionRouter.handleError.
            switch (what) {
                case 100:
                    showRetry(false);
                    break;
                case 102:
                    setLoadMoreError(true);
                    break;
            }
            ActionRouter.handleError(context, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        if (searchResult == null) {
            reload();
        }
        super.onResume();
    }

    @Override
    protected void reload() {
        resetLoadState();
        showRetry(true);
        HashMap<String, String> params = new HashMap<String, String>();
        // Recorded when the request is sent, not when it is answered, so a keyword set while a
        // request is pending still differs and triggers a reload on the next visibility change.
        lastKeyword = keyword;
        // This fragment sends type 2; MagazineSearchFragment sends 1 with otherwise the same
        // parameters.
        params.put("type", "2");
        params.put("keyword", keyword);
        HttpRequester.requestWithParams(HttpResultSearchDomain.class, action, params, this, 100);
    }

    @Override
    protected void loadMoreData() {
        if (nextPage != null) {
            HttpRequester.request(HttpResultSearchDomain.class, nextPage, this, 102);
        } else {
            finishRefresh(false);
        }
    }

    @Override
    protected void refreshData() {
        // Unlike reload, refresh neither resets the load state nor shows the retry view, and its
        // result comes back as 101.
        HashMap<String, String> params = new HashMap<String, String>();
        lastKeyword = keyword;
        params.put("type", "2");
        params.put("keyword", keyword);
        HttpRequester.requestWithParams(HttpResultSearchDomain.class, action, params, this, 101);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Reloads when the page becomes visible and either nothing has loaded yet or the keyword
        // has changed since the last request.
        if (visible && (searchResult == null || !lastKeyword.equals(keyword))) {
            reload();
        }
        super.onVisibilityChanged(visible);
    }

    protected void showArticles() {
        // A null or empty list shows the empty state and leaves the adapter alone.
        if (articles == null || articles.size() == 0) {
            showEmpty("没有搜索结果");
        } else {
            hideEmpty();
            // The adapter, divider and click listener are set up once, on the first non-empty
            // result; later results only swap the list.
            if (articleAdapter == null) {
                articleAdapter = new SearchArticleAdapter(articles, context, bitmapUtils);
                listView.setAdapter(articleAdapter);
                listView.setDivider(new ColorDrawable(0xffdedede));
                listView.setDividerHeight(2);
                listView.setOnItemClickListener(new ArticleItemClickListener(this));
            } else {
                articleAdapter.setArticles(articles);
            }
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
