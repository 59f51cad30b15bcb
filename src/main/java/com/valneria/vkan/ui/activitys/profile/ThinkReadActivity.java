/*
 * Shows a list of the user's reading records under a header holding a progress circle and two
 * tappable rows. setContentView binds the title bar and creates the inflater. initView then uses
 * that inflater to build the header and the ThinkReadAdapter, attaches the listeners and calls
 * loadInitData, so setContentView must run first. loadInitData fetches the JSON list and turns its
 * nested arrays into ThinkReadEntity groups in mReadList, the same list the adapter holds. It also
 * keeps total_money for the circle's maximum and article_id for the rule-detail row.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.profile.ReadEntity;
import com.valneria.vkan.domain.profile.ThinkReadEntity;
import com.valneria.vkan.support.titlebar.CustomTitleBar;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.adapter.ThinkReadAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.circleprogress.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkReadActivity extends BaseFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;

    private RecyclerView mRecyclerView;
    private ThinkReadAdapter mAdapter;
    private LayoutInflater inflater;
    /**
     * Handed to the adapter at construction and passed again to setNewData; setJsonArray only
     * appends to it.
     */
    private List<ThinkReadEntity> mReadList = new ArrayList<>();
    /**
     * Stays empty, so the list request is sent with no query parameters.
     */
    private HashMap<String, String> params = new HashMap<>();
    private CustomTitleBar title_bar;
    private ImageView iv_share;

    private CircleProgress progress_circle;
    private RelativeLayout rl_rule_detail, rl_total_balance;
    private LinearLayout progressBar;

    /**
     * Both fields hold the raw strings from the last successful response; optString makes them
     * empty when the keys are missing, and article_id decides whether the rule-detail tap opens
     * anything.
     */
    private String total_money;
    private String article_id;
    private View headerView;

    /**
     * No extras are added, which is why intentData reads nothing from the intent.
     */
    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, ThinkReadActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_read);
        title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        // initView inflates the header, loading view and empty view with this inflater.
        inflater = LayoutInflater.from(ctx);
        title_bar.setTitleTextView(tv_title);
        title_bar.setTransparentEnabled(true, 100, 500);
        title_bar.setTextShadowColor(ContextCompat.getColor(ctx, R.color.color_black));
        // The share icon fades together with the title bar as the list scrolls.
        title_bar.addViewToFadeList(iv_share);
        // Applies the title bar's state for a scroll offset of zero, so it matches a list at its
        // top before any scroll event arrives.
        title_bar.onScroll(0);
    }

    @Override
    protected void initView() {
        // Inflated without a parent because the adapter places it as the list header.
        headerView = inflater.inflate(R.layout.layout_think_read_header, null, false);
        progress_circle = (CircleProgress) headerView.findViewById(R.id.progress_circle);
        rl_rule_detail = (RelativeLayout) headerView.findViewById(R.id.rl_rule_detail);
        rl_total_balance = (RelativeLayout) headerView.findViewById(R.id.rl_total_balance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = new ThinkReadAdapter(mReadList, this);
        mAdapter.addHeaderView(headerView);
        // Passing the RecyclerView's parent with attach set to false only supplies layout params;
        // the adapter decides where the view goes.
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more,
                (ViewGroup) mRecyclerView.getParent(), false));
        mAdapter.openLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup)
                mRecyclerView.getParent(), false));
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        // Listeners are attached before the request starts, so the header rows respond while
        // loading.
        setListener();
        loadInitData();
    }

    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initView installs a LinearLayoutManager on this list.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                // The title bar's fade is driven by the first visible position, so it changes as
                // the header scrolls away.
                title_bar.onScroll(recyclerView, firstVisibleItem, 0);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_rule_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps so a double tap does not open two screens.
                if (!CommonUtils.isFastClick()) {
                    // article_id stays unset or empty until a successful response carries one, so
                    // taps before then do nothing.
                    if (!StringUtils.isEmpty(article_id)) {
                        ArticleDetailActivity.startActivity(ctx, article_id);
                    }
                }
            }
        });
        rl_total_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    BalanceActivity.start(ThinkReadActivity.this.ctx);
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        ActionDomain action = RelConfig.getAction(Method.GET, "Api/UserReadTime/UserReadTimeList");
        // The progress bar is hidden again in both onSuccess and onFail.
        ViewUtils.viewVisible(progressBar);
        HttpService.doGet(action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                // Only a String result is parsed; any other result leaves the list, adapter and
                // circle untouched.
                if (result != null && result instanceof String) {
                    String mResult = (String) result;
                    try {
                        JSONObject json = new JSONObject(mResult);
                        String info = json.optString("info");
                        // Any api_status other than 1 skips the data and shows the server's info
                        // text, if present, as a toast.
                        if (json.optInt("api_status") == 1) {
                            // getJSONObject throws when "data" is missing, which jumps straight to
                            // the catch and skips total_money, article_id and the list.
                            JSONObject data = json.getJSONObject("data");
                            if (data != null) {
                                total_money = data.optString("total_money");
                                article_id = data.optString("article_id");
                                JSONArray readArray = data.optJSONArray("list");
                                // A missing or empty "list" adds no groups but keeps the total and
                                // article id.
                                if (readArray != null && readArray.length() > 0) {
                                    setJsonArray(readArray);
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(info)) {
                                showToast(info);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error or a failed status, so the adapter is
                    // refreshed with whatever mReadList holds, possibly nothing.
                    mAdapter.setNewData(mReadList);
                    // onDestroy nulls progress_circle, so a response arriving after the screen is
                    // destroyed skips the animation.
                    if (progress_circle != null) {
                        // Numeric total_money text, e.g. "12.5", sets a max of 12.5f. Empty or
                        // non-numeric text sets a max of 0 so the circle still animates.
                        if (!StringUtils.isEmpty(total_money)) {
                            float maxValue = 0;
                            try {
                                maxValue = Float.parseFloat(total_money);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            progress_circle.setMaxValue(maxValue);
                            progress_circle.startAnimator();
                        } else {
                            progress_circle.setMaxValue(0);
                            progress_circle.startAnimator();
                        }
                    }
                }
            }

            @Override
            public void onFail(String err) {
                ViewUtils.viewGone(progressBar);
                showToast(err);
            }
        });
    }

    @Override
    protected void setUI() {
    }

    private void loadMoreData() {

    }

    /**
     * Each element of readArray must itself be an array, and each non-empty inner array becomes
     * one ThinkReadEntity. For example, [[a,b],[c]] yields two entities with type 2 and type 1. An
     * element that is not an array throws, leaving earlier groups in mReadList and dropping the
     * rest.
     */
    private void setJsonArray(JSONArray readArray) throws JSONException {
        for (int i = 0; i < readArray.length(); i++) {
            JSONArray array = readArray.getJSONArray(i);
            if (array != null && array.length() > 0) {
                ThinkReadEntity bean = new ThinkReadEntity();
                // type is the record count of the group, not a value read from the JSON.
                bean.type = array.length();
                bean.readArr = new ArrayList<>();
                for (int x = 0; x < array.length(); x++) {
                    // A non-object entry throws here; missing keys become empty strings through
                    // optString.
                    JSONObject readJson = array.getJSONObject(x);
                    ReadEntity mRead = new ReadEntity();
                    mRead.content = readJson.optString("content");
                    mRead.create_time = readJson.optString("create_time");
                    mRead.day = readJson.optString("day");
                    mRead.duration = readJson.optString("duration");
                    mRead.id = readJson.optString("id");
                    mRead.money = readJson.optString("money");
                    mRead.user_id = readJson.optString("user_id");
                    bean.readArr.add(mRead);
                }
                mReadList.add(bean);
            }
        }
    }

    /**
     * Posting to the RecyclerView runs the adapter changes on the UI thread after the current
     * layout pass. It marks loading as finished with no more data and inserts the "no more data"
     * footer at the first footer position.
     */
    public void noMoreData() {
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!CheckHelper.isNull(ThinkReadActivity.this.mAdapter)) {
                        ThinkReadActivity.this.mAdapter.notifyDataChangedAfterLoadMore(false);
                        View footView = getLayoutInflater().inflate(R.layout
                                .nomore_data, (ViewGroup) mRecyclerView.getParent(), false);
                        ThinkReadActivity.this.mAdapter.addFooterView(footView, 0);
                    }
                }
            });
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
    protected void onDestroy() {
        super.onDestroy();
        // Dropping these references lets loadInitData's callback see a null circle if the response
        // comes back after destruction.
        if (progress_circle != null) {
            progress_circle = null;
        }
        if (mRecyclerView != null) {
            // Detaches the list's child views before the field is cleared.
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
    }

}
