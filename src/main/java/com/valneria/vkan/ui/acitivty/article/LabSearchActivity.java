/*
 * Lists articles for one label and pages through them with pull-to-refresh. The intent must supply
 * the label id and a request action, or the screen closes before any load. initUI then titles the
 * screen "#name#" and sends the first request with tag 100. Every request posts label_id, and
 * handleHttpResult sorts replies by tag: 100 and 15 replace the list, and 102 appends a page. The
 * next_page action from each reply is kept in nextpage and drives the next load-more request.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.adapter.ArticleSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabSearchActivity extends BaseListFragmentActivity {
    public final static int HTTP_HANDLER_SEARCH = 15;
    public final static String LAB_ID = "lable_id";
    public final static String LAB_NAME = "lable_name";
    public ActionDomain actionDomain;
    public ActionDomain nextpage;


    private String labid, lablename = "";
    private ArticleSearchAdapter labAdapter;
    private List<ArticleDomain> labArticleList;
    private HttpResultSearchDomain resultDomain;

    @Override
    public void handleHttpResult(int where, int what, Object obj) {
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (where == 1) {
            switch (what) {
                // First page: api_status 1 with non-null data replaces the list and its paging
                // action. Otherwise the server's info text is shown as a toast.
                case 100:
                    resultDomain = (HttpResultSearchDomain) obj;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        labArticleList = resultDomain.data.article_list;
                        nextpage = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // Handled exactly like tag 100.
                case HTTP_HANDLER_SEARCH:
                    resultDomain = (HttpResultSearchDomain) obj;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        labArticleList = resultDomain.data.article_list;
                        nextpage = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // A load-more page is appended to the current list. An empty page leaves nextpage
                // as it was and marks the list as having no more data.
                case 102:
                    HttpResultSearchDomain tempResult = (HttpResultSearchDomain) obj;
                    if (tempResult.api_status == 1 && tempResult.data != null) {
                        List<ArticleDomain> templabArticleList = tempResult.data.article_list;
                        if (templabArticleList != null && templabArticleList.size() > 0) {
                            nextpage = tempResult.data.next_page;
                            labArticleList.addAll(templabArticleList);
                            labAdapter.notifyDataSetChanged(labArticleList);
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        // A failed page sets the list's load-more error state as well as showing
                        // the info text.
                        loadMoreError(true);
                        showTost(tempResult.info);
                    }
                    break;
            }
        } else {
            // On the error path, a failed first load shows the tap-to-retry view, and a tap runs
            // setLoadProgerss(true) and then loadInitData again. A failed page marks load-more as
            // failed.
            if (what == 100) {
                setLoadProgerss(false);
            } else if (what == 102) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ct, where, obj);
        }
    }

    @Override
    protected void loadMoreData() {
        // With no next-page action there is nothing left to fetch, so the pull is ended with
        // hasMore false and no request is sent.
        if (nextpage != null) {
            HashMap<String, String> params = new HashMap();
            params.put("label_id", labid);
            Http2Service.doHttp(HttpResultSearchDomain.class, nextpage, params, this, 102);
        } else {
            onPullDownUpRefreshComplete(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Clears the error and no-more-data flags first, so paging works again after the fresh
        // first page arrives.
        resetLoadState();
        loadInitData();
    }

    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        labid = intent.getStringExtra(LAB_ID);
        lablename = intent.getStringExtra(LAB_NAME);
        actionDomain = (ActionDomain) intent.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
        // Needs the action and a non-empty label id. Otherwise the activity finishes and returns
        // false, so the base onCreate skips initUI.
        if (actionDomain != null && labid != null && !labid.isEmpty()) {
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_labsearch);
    }

    @Override
    protected void initUI() {
        MyViewTool.setTitileInfo(this, "#" + lablename + "#", null);
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        HashMap<String, String> params = new HashMap();
        params.put("label_id", labid);
        Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 100);
    }

    @Override
    protected void setUI() {
        // A null or empty list shows the empty message and clears the rows of any existing adapter.
        if (labArticleList == null || labArticleList.size() == 0) {
            if (labAdapter != null) {
                // A fresh empty list is handed to the adapter so that it shows no rows.
                labArticleList = new ArrayList<ArticleDomain>();
                labAdapter.notifyDataSetChanged(labArticleList);
            }
            showEmptyMessage("没有搜索结果");
            return;
        }
        hideEmptyMessage();
        // The adapter and click listener are created once, on the first non-empty result; later
        // results only refresh the adapter.
        if (labAdapter == null) {
            labAdapter = new ArticleSearchAdapter(labArticleList, ct);
            actualListView.setAdapter(labAdapter);
            // Sets an opaque light-grey divider 2 px high, in place of the null divider set by
            // initListView.
            actualListView.setDivider(new ColorDrawable(0xffdedede));
            actualListView.setDividerHeight(2);
            actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(LabSearchActivity.this, ArticleDetailActivity.class);
                    // Opens the tapped article by its id. The field is read at click time, so it
                    // reflects later replacements and appends.
                    intent.putExtra("extra_article_id", labArticleList.get(position).id);
                    IntentTool.startActivity(ct, intent);
                }

            });

        } else {
            labAdapter.notifyDataSetChanged(labArticleList);
        }
    }
}
