/*
 * Shows a paged list of users fetched through an action passed in the intent. loadInitData,
 * loadNewData and loadMoreData send the first-load, pull-down and load-more requests with
 * different request codes, and handleHttpResult routes each response by that code. First load and
 * refresh replace userList, actionList and nextPage. Load-more appends users and moves nextPage
 * forward. setUI creates the FollowAdapter once and afterwards only notifies it, then shows or
 * hides the empty message.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.profile.MyFollowDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.adapter.FollowAdapter;

import java.util.List;

public class FollowOrFansActivity extends BaseListFragmentActivity {
    private String title;
    private MyFollowDomain resultDomain;
    private List<UserDomain> userList ;
    private List<ActionDomain> actionList;//用户的包含actionDomain
    private ActionDomain nextPage;//下一页的ActionDomain
    private ActionDomain mActionDomain;
    private FollowAdapter mAdapter;
    /**
     * Read from the MyGuanzhu intent extra and passed to the adapter when it is created.
     */
    private boolean ismyguanzhu = false;
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Both the progress indicator and the pull state end first, whatever the result.
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (MyFollowDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        actionList=resultDomain.data.actions;
                        userList = resultDomain.data.user_list;
                        nextPage = resultDomain.data.next_page;
                        setUI();
                    } else {
                        // Only the first load turns off the load progress. A refresh never turned
                        // it on, so its failure branch just shows the message.
                        setLoadProgress(false);
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_DOWN:
                    resultDomain = (MyFollowDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        actionList=resultDomain.data.actions;
                        userList = resultDomain.data.user_list;
                        nextPage = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    MyFollowDomain resultMore = (MyFollowDomain) data;
                    if (resultMore.api_status == 1 && resultMore.data != null) {
                        List<UserDomain> userMore = resultMore.data.user_list;
                        // A null or empty page appends nothing and ends loading with
                        // onPullDownUpRefreshComplete(false). In that case nextPage keeps its old
                        // value.
                        if (userMore != null && userMore.size() > 0) {
                            // userList comes from an earlier first-load or refresh response, and
                            // the page's users are added after it. For example, 20 users shown
                            // plus 10 returned gives the adapter 30.
                            userList.addAll(userMore);
                            actionList=resultMore.data.actions;
                            nextPage = resultMore.data.next_page;
                            mAdapter.notifyDataSetChanged(userList);
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showTost(resultMore.info);
                    }
                    break;
            }
        } else {
            // On a request error only the first-load and load-more states are reset here. A failed
            // refresh relies on the completion call made above.
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            } else if (what == HttpService.HTTP_LOAD_UP) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ctx, errCode, data);
        }
    }

    @Override
    protected void loadMoreData() {
        // A null nextPage means there are no more pages, so only the pull state is ended and no
        // request is sent.
        if (nextPage == null) {
            onPullDownUpRefreshComplete();
        } else {
            Http2Service.doHttp(MyFollowDomain.class, nextPage, this, HttpService.HTTP_LOAD_UP);
        }
    }

    @Override
    protected void loadNewData() {
        // Asks for the first page again through the same action as the first load. HTTP_LOAD_DOWN
        // makes the result replace the list without touching the load progress.
        Http2Service.doHttp(MyFollowDomain.class, mActionDomain, this, HttpService.HTTP_LOAD_DOWN);
    }

    @Override
    protected boolean intentData() {
        Intent mIntent = getIntent();
        title =mIntent.getStringExtra("title");
        ismyguanzhu = mIntent.getBooleanExtra("MyGuanzhu", false);
        mActionDomain = (ActionDomain) mIntent.getSerializableExtra(Constants.sExtraActionDomain);
        // Without an action there is nothing to request, so this returns false. Unlike the
        // recommend screen, it does not call finish itself.
        if(mActionDomain ==null){
            return false;
        }else {
            return true;
        }

    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_fans);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so actualListView must exist by then. Sets a 2-pixel light
        // grey divider.
        actualListView.setDivider(new ColorDrawable(0xffdedede));
        actualListView.setDividerHeight(2);
    }

    @Override
    protected void initView() {
        setTitle();
    }
    private void setTitle() {
        MyViewTool.setTitileInfo(this, title, null);
    }
    @Override
    protected void loadInitData() {
        setLoadProgress(true);
        Http2Service.doHttp(MyFollowDomain.class, mActionDomain, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        if (mAdapter == null) {
            // The adapter is created from the whole first response, not from userList. Later lists
            // reach it through notifyDataSetChanged(userList).
            mAdapter = new FollowAdapter(resultDomain, ctx,ismyguanzhu);
            actualListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(userList);
        }

        // A null or empty userList shows the empty message over the list, and any users hide it
        // again.
        if (userList == null || userList.size() == 0) {
            showEmptyMessage("暂无数据");
        } else {
            hideEmptyMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back to the screen fetches page one again. The
        // next setUI then notifies the existing adapter with the fresh list.
        loadInitData();
    }
}
