/*
 * Searches magazines for the current keyword and lists them page by page. Initial loads use
 * request code 100, pull-to-refresh uses 101 and next pages use 102, and handleHttpResult
 * dispatches on that code. Codes 100 and 101 replace magazines, nextPage and actions, while 102
 * appends magazines. setKeyword only stores the keyword; onVisibilityChanged compares it with
 * lastKeyword, the keyword of the last reload or refresh, to decide whether to search again.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.graphics.drawable.ColorDrawable;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.adapter.MagazineAdapter;
import com.valneria.vkan.domain.ActionDomain;

import java.util.HashMap;
import java.util.List;

public class MagazineSearchFragment extends BaseListFragment implements SearchResultActivity.KeywordSetter {

    /**
     * Null until the first 100 or 101 response with resultCode 1, even one whose api_status fails;
     * onResume reloads only while it is null.
     */
    private HttpResultSearchDomain searchResult;
    private List<MagazineDomain> magazines;
    private List<ActionDomain> actions;
    private MagazineAdapter magazineAdapter;
    /**
     * Server-supplied action for the next page; when it is null, loadMoreData stops with
     * finishRefresh(false).
     */
    private ActionDomain nextPage;
    private ActionDomain action;
    private String keyword;
    /**
     * Passed to MagazineAdapter's constructor; nothing in this fragment changes it.
     */
    private String adapterText = "";
    private String lastKeyword = "";

    public MagazineSearchFragment(ActionDomain action, String keywords) {
        this.action = action;
        this.keyword = keywords;
    }

    @Override
    public void handleHttpResult(int resultCode, int what, Object data) {
        // Stopping the indicators first ends them whatever the outcome.
        hideProgress();
        stopRefreshing();
        if (resultCode == 1) {
            switch (what) {
                case 100:
                    searchResult = (HttpResultSearchDomain) data;
                    if (searchResult.api_status == 1 && searchResult.data != null) {
                        magazines = searchResult.data.magazine_list;
                        nextPage = searchResult.data.next_page;
                        // actions only reaches MagazineAdapter when showMagazines first
                        // creates the adapter.
                        actions = searchResult.data.actions;
                        showMagazines();
                    } else {
                        showTost(searchResult.info);
                    }
                    break;
                case 101:
                    searchResult = (HttpResultSearchDomain) data;
                    if (searchResult.api_status == 1 && searchResult.data != null) {
                        magazines = searchResult.data.magazine_list;
                        nextPage = searchResult.data.next_page;
                        actions = searchResult.data.actions;
                        showMagazines();
                    } else {
                        showTost(searchResult.info);
                    }
                    break;
                case 102:
                    HttpResultSearchDomain moreResult = (HttpResultSearchDomain) data;
                    if (moreResult.api_status == 1 && moreResult.data != null) {
                        // The local list is only the fetched page, while this.magazines keeps
                        // growing. An empty page keeps the old nextPage and calls
                        // finishRefresh(false).
                        List<MagazineDomain> magazines = moreResult.data.magazine_list;
                        if (magazines != null && magazines.size() > 0) {
                            nextPage = moreResult.data.next_page;
                            this.magazines.addAll(magazines);
                            // The adapter receives the accumulated list, not just the new page.
                            magazineAdapter.notifyDataSetChanged(this.magazines);
                        } else {
                            finishRefresh(false);
                        }
                    } else {
                        // An API-level failure on load-more flags the load-more error and shows
                        // the server's info text.
                        setLoadMoreError(true);
                        showTost(moreResult.info);
                    }
                    break;
            }
        } else {
            // On a transport failure, the initial load shows retry and load-more flags an error,
            // while a failed refresh only reaches handleError.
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
        showRetry(true);
        resetLoadState();
        HashMap<String, String> params = new HashMap<String, String>();
        // Captured at send time, so a keyword set while this request is pending still triggers a
        // new search on the next visibility change.
        lastKeyword = keyword;
        // Magazine search sends type 1; the article fragment sends 2.
        params.put("type", "1");
        params.put("keyword", keyword);
        HttpRequester.requestWithParams(HttpResultSearchDomain.class, action, params, this, 100);
    }

    @Override
    protected void loadMoreData() {
        if (nextPage != null) {
            // Next pages come from the stored action alone, with no keyword parameters.
            HttpRequester.request(HttpResultSearchDomain.class, nextPage, this, 102);
        } else {
            finishRefresh(false);
        }
    }

    @Override
    protected void refreshData() {
        // Refresh skips showRetry and resetLoadState and answers as 101, whose transport failure
        // shows no retry view.
        HashMap<String, String> params = new HashMap<String, String>();
        lastKeyword = keyword;
        params.put("type", "1");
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

    protected void showMagazines() {
        // Null or empty results show the empty state and leave any existing adapter as it was.
        if (magazines == null || magazines.size() == 0) {
            showEmpty("没有搜索结果");
        } else {
            hideEmpty();
            // The first non-empty result builds the adapter with actions and adapterText and sets
            // the divider; this fragment sets no item click listener.
            if (magazineAdapter == null) {
                magazineAdapter = new MagazineAdapter(magazines, context, actions, adapterText);
                listView.setAdapter(magazineAdapter);
                listView.setDivider(new ColorDrawable(0xffdedede));
                listView.setDividerHeight(2);
            } else {
                // Later results pass only the new list to the adapter; actions is not sent again.
                magazineAdapter.notifyDataSetChanged(magazines);
            }
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
