/*
 * Shows one home channel as an article list under an optional ad slider, fetched by sending the
 * stored action with the channel id as "id". reload sends the first load (code 100), refreshData a
 * refresh (101), and loadMoreData follows nextPage (102). handleHttpResult branches on those
 * codes: the first two replace adList, articleList and nextPage and call bindData, while load-more
 * appends to articleList. The first load is started from onVisibilityChanged while no response is
 * held. initHeaderView must run before bindData, which uses slideView.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.home.HttpResultOtherChannelDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.adapter.SearchArticleAdapter;
import com.zalvolor.app.sdk.business.ad.AdSlider;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.AdDomain;

import java.util.HashMap;
import java.util.List;

public class HomeChannelFragment extends BaseListFragment {

    /**
     * Last first-load or refresh response; while it is null, each visibility change starts reload
     * again.
     */
    private HttpResultOtherChannelDomain       response;

    private List<AdDomain>                     adList;

    /**
     * Package-private so ArticleItemClickListener can map a tapped position to an article id.
     */
    List<ArticleDomain>                        articleList;

    /**
     * Action for the next page; when it is null, loadMoreData ends loading instead of sending a
     * request.
     */
    private ActionDomain                       nextPage;

    private SearchArticleAdapter               articleAdapter;

    private View                               headerView;

    private RelativeLayout                     slideView;

    private View                               closeButton;

    private ActionDomain                       action;

    private int                                channelId;

    /**
     * The action is sent for both first load and refresh, with channelId added as the "id"
     * parameter. Both are also kept in the arguments, which outlive a recreation.
     */
    public HomeChannelFragment(ActionDomain action , int channelId) {
        super();
        this.action = action;
        this.channelId = channelId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeChannelFragment", action);
        bundle.putInt("channelId", channelId);
        setArguments(bundle);
    }

    /**
     * Used when the system recreates the fragment; onCreate reads action and channelId back from
     * the arguments.
     */
    public HomeChannelFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Restores both values so a recreated fragment sends the same request; with no
            // arguments they keep their defaults, null and 0.
            action = (ActionDomain) bundle.getSerializable("HomeChannelFragment");
            channelId = bundle.getInt("channelId");
        }
    }

    @Override
    public void handleHttpResult(int serviceId, int requestCode, Object result) {
        // Progress and the refresh indicator are cleared first for every result, success or error.
        this.hideProgress();
        this.stopRefreshing();
        // A serviceId of 1 is handled as a parsed response; any other value goes to the error
        // branch below.
        if (serviceId == 1) {
            switch (requestCode) {
                // initial load
                case 100:
                    response = (HttpResultOtherChannelDomain) result;
                    // Success needs api_status 1 and non-null data; otherwise the server's info
                    // text is shown and the current lists stay as they were.
                    if (response.api_status == 1 && response.data != null) {
                        adList = response.data.ad_list;
                        articleList = response.data.article_list;
                        nextPage = response.data.next_page;
                        this.bindData();
                    } else {
                        this.showTost(response.info);
                    }
                    break;
                // refresh
                case 101:
                    // A refresh replaces the data exactly as the first load does; bindData then
                    // reuses the existing adapter.
                    response = (HttpResultOtherChannelDomain) result;
                    if (response.api_status == 1 && response.data != null) {
                        adList = response.data.ad_list;
                        articleList = response.data.article_list;
                        nextPage = response.data.next_page;
                        this.bindData();
                    } else {
                        this.showTost(response.info);
                    }
                    break;
                // load more
                case 102:
                    HttpResultOtherChannelDomain moreResponse = (HttpResultOtherChannelDomain) result;
                    if (moreResponse.api_status == 1 && moreResponse.data != null) {
                        List<ArticleDomain> temp = moreResponse.data.article_list;
                        // An empty or missing page ends loading through finishRefresh(false) and
                        // leaves nextPage unchanged.
                        if (temp != null && temp.size() > 0) {
                            nextPage = moreResponse.data.next_page;
                            // Appends to the shared list and passes it back to the adapter; for
                            // example, 20 held rows plus 10 returned gives 30.
                            articleList.addAll(temp);
                            articleAdapter.setArticles(articleList);
                        } else {
                            finishRefresh(false);
                        }
                    } else {
                        // A rejected page marks load-more as failed and leaves nextPage unchanged,
                        // so a later load-more asks for the same page.
                        this.setLoadMoreError(true);
                        this.showTost(moreResponse.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only a failed first load switches to the retry view and only a failed load-more sets
            // the load-more error; a failed refresh goes straight to ActionRouter.handleError.
            if (requestCode == 100) {
                this.showRetry(false);
            } else if (requestCode == 102) {
                this.setLoadMoreError(true);
            }
            ActionRouter.handleError(context, serviceId, result);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Loads lazily; because the error branch never sets response, a first load that failed is
        // sent again on the next visibility change.
        if (response == null) {
            reload();
        }
        super.onVisibilityChanged(visible);
    }

    @Override
    protected void loadMoreData() {
        if (nextPage != null) {
            HttpRequester.request(HttpResultOtherChannelDomain.class, nextPage, this,
                            102);
        } else {
            finishRefresh(false);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The header is added before any bindData call, since bindData shows or hides slideView
        // and sets the adapter afterwards.
        initHeaderView();
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
    }

    @Override
    protected void refreshData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The channel id is sent as a string; for example, channel 7 becomes "7".
        params.put("id", channelId+"");
        HttpRequester.request(HttpResultOtherChannelDomain.class, action, params, this,
                        101);
    }

    @Override
    protected void reload() {
        // Load-more state is reset before a fresh first load so paging starts again from the new
        // response's next_page.
        this.showRetry(true);
        this.resetLoadState();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", channelId+"");
        HttpRequester.request(HttpResultOtherChannelDomain.class, action, params, this,
                        100);
    }

    private void initHeaderView() {
        // Inflated without a parent; the list view becomes its parent once it is added as a
        // header.
        headerView = inflater.inflate(R.layout.include_header_slide, null);
        slideView = (RelativeLayout) headerView.findViewById(R.id.rl_slide_view);
        closeButton = headerView.findViewById(R.id.btn_close_side);
        // Stays hidden until bindData has ads to show.
        slideView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
    }

    protected void bindData() {
        // Each call with ads builds a new AdSlider from the current adList; with none, the slide
        // area is hidden.
        if (adList != null && adList.size() > 0) {
            AdSlider slider = new AdSlider(context, adList, new AdClickListener(this),
                    R.drawable.iv_defalut_image);
            slider.attachTo(slideView);
            slideView.setVisibility(View.VISIBLE);
        } else {
            slideView.setVisibility(View.GONE);
        }
        if (articleList != null && articleList.size() != 0) {
            this.hideEmpty();
            // The adapter, divider and divider height are set only on the first bind; later binds
            // only pass the new article list.
            if (articleAdapter == null) {
                articleAdapter = new SearchArticleAdapter(articleList, context, bitmapUtils);
                listView.setAdapter(articleAdapter);
                // Opaque ARGB colour for the row divider, drawn 2 pixels high.
                listView.setDivider(new ColorDrawable(0xffdedede));
                listView.setDividerHeight(2);
            } else {
                articleAdapter.setArticles(articleList);
            }

        } else {
            // A null or empty article list shows the empty-state text instead of rows.
            this.showEmpty("暂无数据");
        }
    }

}
