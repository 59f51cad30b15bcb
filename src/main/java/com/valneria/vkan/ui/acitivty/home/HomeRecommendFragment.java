/*
 * Shows the recommended-article list, replaying pages of JSON stored through CommDao and falling
 * back to HttpService requests. handleHttpResult handles both network callbacks and replayed
 * cached JSON, switching on the request code. The initial load builds the adapter, pull-to-refresh
 * puts a new batch at the top, and cached next pages go at the bottom. A background check stores
 * fresh content under sKeyContent and shows a banner, and the read-count result pushes counts into
 * the adapter. An hourly Timer posts to the handler, which runs the background check when the last
 * refresh is over an hour old and always asks for read counts again.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseRecycleFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.view.DialogView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.coverflow.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HomeRecommendFragment extends BaseRecycleFragment {

    /**
     * Last result of an initial load or pull-to-refresh; onResume treats null as "not loaded yet"
     * and calls loadInitData again.
     */
    private RecommendDomain resultDomain;


    /**
     * handleHttpResult treats HTTP_OK as success. Besides these constants, what HTTP_LOAD_INIT means the initial
     * load, HTTP_LOAD_DOWN a pull-to-refresh and HTTP_LOAD_UP a cached next page.
     */
    private static final int sLoadBack = 1001;
    /**
     * Request code for the read-count request; sLoadMore is used only as a handler message and
     * never reaches HttpService.
     */
    private static final int sUpdateArticle = 1002;
    private static final int sLoadMore = 1003;
    private static String KEY_REC = "HomeRecommendFragment";
    /**
     * When true, a non-empty INIT or DOWN result is saved to CommDao under its current_time;
     * replaying stored JSON from loadInitData leaves it false so the page is not saved twice.
     */
    private boolean isFromNet = false;

    private HomeRecommendAdapter mAdapter;
    private List<ArticleListBean> articleList;
    private ActionDomain mActionDomain;
    private RelativeLayout relativeLayout;
    private TextView textView;

    public static HomeRecommendFragment newInstance(ActionDomain mActionDomain) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_REC, mActionDomain);
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTimerTask();
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment. It receives message 1
     * (background check) and 3 (read counts) from the timer, 2 (banner removal) from showView and
     * sLoadMore from loadMoreData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doHttp();
                    break;
                case 2:
                    if (relativeLayout != null && textView != null) {
                        relativeLayout.removeView(textView);
                    }
                    break;
                case 3:
                    getArticleReadCount();
                    break;
                case sLoadMore:
                    loadMore();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * getJson reads the page at currentId and moves currentId on to the next stored id. The page
     * is replayed as a HTTP_LOAD_UP result, and an empty result ends paging through noMoreData.
     */
    public void loadMore() {
        String json = getJson(currentId);
        if (!TextUtils.isEmpty(json)) {
            handleHttpResult(HttpService.HTTP_OK, HttpService.HTTP_LOAD_UP, GsonUtils.toDomain(json, RecommendDomain.class));
        } else {
            noMoreData();
        }
    }

    private Timer timer;

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // The refresh indicator is stopped first for every result, including errors and local
        // replays.
        swipeRefresh.setRefreshing(false);
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_DOWN:
                    resultDomain = (RecommendDomain) data;

                    // The refresh time stored here is what the timer task compares against, so a
                    // pull-to-refresh puts off the background check for up to an hour.
                    toRecordTime();
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        // Only a non-empty batch while isFromNet is set is saved and announced
                        // with an EventBusData whose update_message is true; the flag is then
                        // cleared.
                        if (isFromNet && resultDomain.data.article_list != null && resultDomain.data.article_list.size() > 0) {
                            saveJson(resultDomain.current_time + "", GsonUtils.toJson(resultDomain));
                            isFromNet = false;
                            EventBusData eventBusData = new EventBusData();
                            eventBusData.setUpdate_message(true);
                            EventBus.getDefault().post(eventBusData);
                        }
                        List<ArticleListBean> list = resultDomain.data.article_list;
                        if (articleList == null) {
                            articleList = new ArrayList<ArticleListBean>();
                        }
                        if (list != null && list.size() > 0) {
                            if (mAdapter == null) {
                                mAdapter = new HomeRecommendAdapter(articleList);
                                mAdapter.setFragment(this);
                                setAdapter(mAdapter);
                            }
                            // The read flag goes on the row whose position equals the batch size,
                            // which is the first row after the batch put at the top; e.g.
                            // prepending 8 articles flags position 8.
                            mAdapter.setReadPosition(list.size());
                            addDataAtFirst(list);
                        } else {
                            // An empty batch shows a dialog only while
                            // Constants.CURRENT_IS_VISIBLE is true; its find button switches
                            // MainTabActivity to tab 1 and closes the dialog.
                            if (Constants.CURRENT_IS_VISIBLE) {
                                final DialogView mLayout = new DialogView(ctx, R.layout.view_home_dialog, R.style.AlertDialogStyle);
                                ImageView iv_close = (ImageView) mLayout.findViewById(R.id.iv_close);
                                ImageView iv_to_find = (ImageView) mLayout.findViewById(R.id.iv_to_find);
                                iv_to_find.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((MainTabActivity) getActivity()).switchTab(1);

                                        mLayout.dismiss();
                                    }
                                });
                                iv_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mLayout.isShowing()) {

                                            mLayout.dismiss();
                                        }
                                    }
                                });
                                mLayout.setCanceledOnTouchOutside(true);
                                mLayout.show();
                            }
                        }

                    } else {
                        showToast(resultDomain.info);
                    }

                    break;
                case HttpService.HTTP_LOAD_UP:
                    RecommendDomain moreResultDomain = (RecommendDomain) data;
                    if (moreResultDomain.api_status == 1 && moreResultDomain.data != null) {

                        List<ArticleListBean> list = moreResultDomain.data.article_list;
                        if (articleList == null) {
                            articleList = new ArrayList<ArticleListBean>();
                        }
                        addNewDate(list);
                        // While the list has fewer than 6 articles, another cached page is
                        // scheduled, so pages keep chaining until 6 are listed or loadMore finds
                        // none.
                        if (articleList.size() < 6) {
                            loadMoreData();
                        }
                    } else {
                        showToast(moreResultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (RecommendDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        List<ArticleListBean> article_list = resultDomain.data.article_list;
                        if (isFromNet && article_list != null && article_list.size() > 0) {
                            saveJson(resultDomain.current_time + "", GsonUtils.toJson(resultDomain));
                        }

                        // Each initial load builds a new adapter around this list, and the read
                        // flag is set to the list's own size.
                        articleList = resultDomain.data.article_list;
                        if (articleList == null) {
                            articleList = new ArrayList<ArticleListBean>();
                        }

                        int last_read_flag = articleList.size();
                        mAdapter = new HomeRecommendAdapter(articleList);
                        mAdapter.setFragment(this);
                        setAdapter(mAdapter);
                        mAdapter.setReadPosition(last_read_flag);
                        // Example: a first batch of 4 flags position 4 and chains loadMoreData; an
                        // empty first batch chains nothing.
                        if (articleList.size() > 0 && last_read_flag < 6) {
                            loadMoreData();
                        }
                    } else {
                        showToast(resultDomain.info);
                    }
                    break;
                // Result of the background check: a non-empty batch is kept in preferences under
                // sKeyContent for the next pull-to-refresh, and a banner shows its size; nothing
                // goes to CommDao here.
                case sLoadBack:
                    RecommendDomain backdata = (RecommendDomain) data;
                    if (backdata.api_status == 1 && backdata.data != null && backdata.data.article_list != null && backdata.data.article_list.size() > 0) {
                        SharePresHelper.setString(ctx, Constants.sKeyContent, GsonUtils.toJson(backdata));
                        showView(backdata.data.article_list.size());
                    }
                    break;
                case sUpdateArticle:
                    // Counts are saved to preferences for later reuse and passed to the adapter if
                    // one exists; before the first load they are only saved.
                    ReadCountDomain readResult = (ReadCountDomain) data;
                    if (!CheckHelper.isNull(readResult) && readResult.api_status == 1 && readResult.data != null) {
                        List<ReadCountDomain.ViewCountList> articleIdList = readResult.data.view_count_list;
                        if (!ListUtils.isEmpty(articleIdList)) {
                            SharePresHelper.setString(ctx, Constants.sKeyArticleCount, GsonUtils.toJson(readResult));
                            if (mAdapter != null) {
                                mAdapter.setCacheCount(articleIdList);
                            }
                        }
                    }
                    break;
            }
        } else {
            // If the read-count request fails, the last saved counts are replayed as a success so
            // the adapter still gets them; the isNull check in that branch covers a missing saved
            // value.
            if (what == sUpdateArticle) {
                String article_count = SharePresHelper.getString(ctx, Constants.sKeyArticleCount);
                handleHttpResult(HttpService.HTTP_OK, sUpdateArticle, GsonUtils.toDomain(article_count, ReadCountDomain.class));
            }
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * Adds a full-width banner 30dp high with the new-article count to the parent of swipeRefresh,
     * and message 2 removes it after 5 seconds.
     */
    private void showView(int i) {
        relativeLayout = (RelativeLayout) swipeRefresh.getParent();
        textView = new TextView(ctx);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(30);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(ctx, 30));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(getResources().getColor(R.color.remind_toast));
        textView.setText("您有 " + i + "篇新文章，下拉刷新");
        relativeLayout.addView(textView);
        handler.sendEmptyMessageDelayed(2, 5 * 1000);

    }

    /**
     * Cursor into the stored pages: MAX_VALUE is the starting request, and each getJson call
     * replaces it with data[2] of the returned row, or with 0 if that is not a number.
     */
    private int currentId = Integer.MAX_VALUE;

    @Override
    protected void loadInitData() {
        Bundle args = getArguments();
        mActionDomain = (ActionDomain) args.getSerializable(KEY_REC);
        // With no stored page the list comes from the network and the cursor is set to 1;
        // otherwise the stored JSON goes through handleHttpResult as if it were a network reply.
        String json = getJson(currentId);
        if (TextUtils.isEmpty(json)) {
            isFromNet = true;
            HttpService.doHttp(RecommendDomain.class, mActionDomain, this, HttpService.HTTP_LOAD_INIT);
            currentId = 1;
        } else {
            isFromNet = false;
            handleHttpResult(HttpService.HTTP_OK, HttpService.HTTP_LOAD_INIT, GsonUtils.toDomain(json, RecommendDomain.class));
        }
    }

    @Override
    protected void loadMoreData() {
        // Next-page loads go through the handler with a 500 ms delay instead of calling loadMore
        // directly.
        handler.sendEmptyMessageDelayed(sLoadMore, 500);
    }


    @Override
    public void onFragmentVisible(boolean isUpdate) {
        super.onFragmentVisible(isUpdate);
    }

    @Override
    protected void loadNewData() {
        setUmengEvent(R.string.home_recommend_down, null);  //推荐页面下拉更新

        // A batch stored by the background check is used instead of a request and then cleared, so
        // it is used once. isFromNet is true in both branches, so that batch is also saved to
        // CommDao and announced over EventBus.
        if (TextUtils.isEmpty(SharePresHelper.getString(ctx, Constants.sKeyContent))) {
            isFromNet = true;
            HttpService.doHttp(RecommendDomain.class, mActionDomain, this, HttpService.HTTP_LOAD_DOWN);
        } else {
            isFromNet = true;
            handleHttpResult(HttpService.HTTP_OK, HttpService.HTTP_LOAD_DOWN,
                    GsonUtils.toDomain(SharePresHelper.getString(ctx, Constants.sKeyContent), RecommendDomain.class));
            SharePresHelper.setString(ctx, Constants.sKeyContent, "");
        }

        // Read counts are requested again on every pull-to-refresh.
        getArticleReadCount();  //刷新阅读的数量
    }

    @Override
    protected void clickItem(View view, Object object, int position) {
    }

    @Override
    protected void clickChildItem(BaseQuickAdapter baseQuickAdapter, View view, Object object, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // onResume keeps retrying the initial load until a HTTP_LOAD_INIT or HTTP_LOAD_DOWN result has set resultDomain.
        if (resultDomain == null) {
            loadInitData();
        }

        MobclickAgent.onPageStart("首页推荐");
    }

    public void saveJson(String name, String data) {
        CommDao.getInstance().insertData(name, data);
    }

    /**
     * data[0] is the page JSON and data[2] the next cursor id; a missing or non-numeric data[2]
     * sets currentId to 0.
     */
    public String getJson(int id) {
        String[] data = CommDao.getInstance().getDataByOrder(id);
        try {
            currentId = Integer.valueOf(data[2]);
        } catch (Exception e) {
            currentId = 0;
        }
        return data[0];
    }

    private long taskTime() {
        // One hour in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000.
        return 1 * 60 * 60 * 1000;
    }

    private void doHttp() {
        // Skipped while a fetched batch is still waiting under sKeyContent, so at most one waiting
        // batch is kept.
        if (TextUtils.isEmpty(SharePresHelper.getString(ctx, Constants.sKeyContent))) {
            HttpService.doHttp(RecommendDomain.class, mActionDomain, this, sLoadBack);
        }
    }


    private void toRecordTime() {
        long currentTime = System.currentTimeMillis();
        SharePresHelper.setLong(ctx, "last_fresh", currentTime);
    }

    public void getArticleReadCount() {
        HttpService.doHttp(ReadCountDomain.class, RelConstants.getAction(Method.GET, RelConstants.UPDATE_ARTICLE_READ), this, sUpdateArticle);
    }

    private void setTimerTask() {
        timer = new Timer();
        // The task runs on the Timer's own thread, so it only posts messages to the handler. The
        // first run comes after 1,000,000 ms (about 16.7 minutes), then once every hour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - SharePresHelper.getLong(ctx.getApplicationContext(), "last_fresh") > taskTime()) {
                    handler.sendEmptyMessage(1);
                }

                handler.sendEmptyMessage(3);
            }
        }, 1000000, taskTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new messages from being posted after the fragment is
        // destroyed.
        if (!CheckHelper.isNull(timer)) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code 1001 used by HomeRecommendAdapter.clickItem; the comment count
        // falls back to 0 if the result has no such extra.
        if (requestCode == 1001 && mAdapter != null && data != null) {
            int comment = data.getIntExtra(Constants.sExtraData, 0);
            mAdapter.setCommentData(comment);
        }


    }
}
