/*
 * Shows a paged list of recommended articles for one user in a recycler view. intentData reads the
 * user id and the request action, and initTitle sets the title and then calls loadInitData, which
 * sends the id as friend_id. The first reply creates the adapter and keeps the next_page action.
 * loadMoreData follows next_page, and each later page is appended to the adapter until a page is
 * empty or no next_page is left, when noMoreData is called. Tapping an article opens
 * ArticleDetailActivity with its id, url and read-mode url.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BaseRecycleActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.ArticleListBean;
import com.valneria.vkan.ui.acitivty.home.HomeRecommendAdapter;
import com.valneria.vkan.ui.acitivty.home.RecommendDomain;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

public class UserRecommendActivity extends BaseRecycleActivity {

    private String mUser_id;
    private ActionDomain mActionDomain;
    private List<ArticleListBean> articleList;
    private HomeRecommendAdapter mAdapter;
    private ActionDomain next_page;

    @Override
    protected boolean intentData() {
        mUser_id = getIntent().getStringExtra(Constants.sExtraUserId);
        mActionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        // Without an action there is nothing to load, so the activity finishes and returns false.
        if (mActionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String,String> map = new HashMap<>();
        // mUser_id may be null when the extra is absent; it is sent as friend_id as it stands.
        map.put("friend_id",mUser_id);
        HttpService.doHttp(RecommendDomain.class, mActionDomain, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    RecommendDomain resultDomain = (RecommendDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        // Kept for loadMoreData; a null value there ends paging.
                        next_page = resultDomain.data.next_page;
                        mAdapter = new HomeRecommendAdapter(articleList);
                        setAdapter(mAdapter);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    RecommendDomain moredata = (RecommendDomain) data;
                    if (moredata.api_status == 1 && moredata.data != null) {
                        List<ArticleListBean> article_list = moredata.data.article_list;
                        // next_page is only replaced when the page has articles; an empty page
                        // stops paging with noMoreData.
                        if (!ListUtils.isEmpty(article_list)&&article_list.size()>0) {
                            next_page = moredata.data.next_page;
                            // Relies on mAdapter having been created by a successful initial load.
                            mAdapter.notifyDataChangedAfterLoadMore(article_list, true);
                        } else {
                            noMoreData();
                        }
                    } else {
                        noMoreData();
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void loadMoreData() {
        // A null next_page means no further page was offered, so the list is marked finished with
        // no request.
        if (next_page != null) {
            HttpService.doHttp(RecommendDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            noMoreData();
        }
    }

    @Override
    protected void clickItem(View view, Object itemData, int position) {
        // The cast assumes every adapter item is an ArticleListBean, as HomeRecommendAdapter is
        // built from articleList.
        ArticleListBean article = (ArticleListBean) itemData;
        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
        intent.putExtra(Constants.sExtraArticleId, article.id);
        intent.putExtra(Constants.sArticleUrl, article.url);
        intent.putExtra(Constants.sReadModeUrl, article.read_mode_url);
        ctx.startActivity(intent);
    }

    @Override
    protected void clickChildItem(BaseQuickAdapter adapter, View view, Object itemData, int position) {

    }

    @Override
    protected void loadNewData() {

    }

    @Override
    protected void initTitle() {
        MyViewTool.setTitleInfo(this, "推荐列表",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load starts from here, once the title is set up.
        loadInitData();
    }
}
