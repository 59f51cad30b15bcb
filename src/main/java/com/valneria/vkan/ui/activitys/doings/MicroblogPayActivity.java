/*
 * Shows one paid magazine: the magazine id comes from the launching intent, a POST to
 * "Api/FeeJournal/FeeMagazine" returns the magazine, and the result fills both a scrolling header
 * (cover, title, counts, buy state) and a paged article list. Pull-to-refresh sends the same
 * request again. Load-more follows the next_page action that each response returns, until that
 * action is missing or a page fails. The buy button runs one Rx chain: it fetches the payment
 * options, waits for a choice in a dialog, fetches order data, and hands it to a pay client; on
 * success the page reloads and an event is posted. The purchase flag set by each header update is
 * shared with the click handlers and is returned to the caller in finish().
 */
package com.valneria.vkan.ui.activitys.doings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.forum.Content;
import com.valneria.vkan.domain.magazine.JournalEntity;
import com.valneria.vkan.domain.magazine.JournalEntityRes;
import com.valneria.vkan.event.MicroblogEvent;
import com.valneria.vkan.pay.PayParams;
import com.valneria.vkan.pay.PayType;
import com.valneria.vkan.pay.VPay;
import com.valneria.vkan.pay.VPayManager;
import com.valneria.vkan.pay.hwpay.HwPay;
import com.valneria.vkan.support.titlebar.CustomTitleBar;
import com.valneria.vkan.ui.adapter.MicroblogPayAdapter;
import com.valneria.vkan.ui.dialog.ThinkPayDialog;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 付费杂志
 *
 */
public class MicroblogPayActivity extends BaseFragmentActivity {
    /**
     * Intent extra key: start() writes the magazine id under it and intentData() reads it back.
     */
    public static final String CONTENT_ID = "content_id";

    private String periodical;//杂志id
    private String introduce;//杂志简介
    /**
     * setHeaderUI treats every value except "0" as bought; the field stays null until the first
     * successful load, and finish() returns it unchanged.
     */
    private String is_subscribe;//1:已购买,0:未购买
    private CustomTitleBar title_bar;
    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private LinearLayout progressBar;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;
    private MicroblogPayAdapter mAdapter;
    /**
     * Each full load replaces this with the server's article list before handing it to the
     * adapter; load-more pages go to the adapter directly rather than through this field.
     */
    private List<JournalEntity> datas = new ArrayList<>();
    /**
     * Every response overwrites this with the action for the following page; a null action or an
     * empty href tells loadMoreData there is nothing more to fetch.
     */
    private ActionDomain nextPage;
    /**
     * Both full-load methods clear and refill this shared map before sending it; doPay builds its
     * own JSON string instead.
     */
    private HashMap<String, String> params = new HashMap<>();
    private LayoutInflater inflater;

    private RelativeLayout rl_introduce;
    private ImageView iv_header_cover;
    private ImageView iv_shadow;
    private TextView tv_header_title;
    private TextView tv_detail;
    private TextView tv_state;
    private TextView tv_article;
    private TextView tv_subscribe;

    /**
     * Set only when the chosen payment type maps to HW_PAY, so that onActivityResult and onDestroy
     * can forward calls to that client.
     */
    private VPay payClient;
    /**
     * Created inside the doPay chain and cancelled in onDestroy if it still exists.
     */
    private ThinkPayDialog payDialog;

    /**
     * Launches the screen for one magazine id; an empty id makes intentData close the screen
     * straight away.
     */
    public static void start(Context ctx, String id) {
        Intent intent = new Intent(ctx, MicroblogPayActivity.class);
        intent.putExtra(CONTENT_ID, id);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        // A missing or empty id finishes the activity and returns false, so no later setup runs
        // for a blank magazine.
        periodical = getIntent().getStringExtra(CONTENT_ID);
        if (StringUtils.isEmpty(periodical)) {
            finish();
            return false;
        }
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so the no-title
        // and fullscreen calls have to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_microblog_pay);
        title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // This inflater is used later for the list header and for the no-more-data footer.
        inflater = LayoutInflater.from(ctx);

    }

    @Override
    protected void initView() {

        /**设置下拉刷新*/
        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }
        });
        // The header has its own tv_title, and the activity also has one for the title bar, so the
        // header views are looked up on headerView and not on the activity.
        View headerView = inflater.inflate(R.layout.layout_microblog_header, null, false);
        rl_introduce = (RelativeLayout) headerView.findViewById(R.id.rl_introduce);
        iv_header_cover = (ImageView) headerView.findViewById(R.id.iv_header_cover);
        iv_shadow = (ImageView) headerView.findViewById(R.id.iv_shadow);
        tv_header_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_detail = (TextView) headerView.findViewById(R.id.tv_detail);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_article = (TextView) headerView.findViewById(R.id.tv_article);
        // Bound to R.id.tv_bought; setHeaderUI writes the purchase count into it.
        tv_subscribe = (TextView) headerView.findViewById(R.id.tv_bought);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = new MicroblogPayAdapter(this, R.layout.item_microblog_pay, datas);

        //加载到底部时的视图
        mAdapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));

        //没数据时显示的view
        mAdapter.setEmptyView(LayoutInflater.from(ctx).inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.openLoadMore(1, true);
        mAdapter.openLoadAnimation();//动画
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);

        title_bar.setTitleTextView(tv_title);
        title_bar.setTransparentEnabled(true,100,500);
        title_bar.setTextShadowColor(ContextCompat.getColor(ctx,R.color.color_black));
        title_bar.addViewToFadeList(tv_title);
        title_bar.addViewToFadeList(iv_back);
        title_bar.onScroll(0);

        // Must run after mAdapter, the header views and the title bar are set up, because it
        // attaches listeners to all of them; loadInitData comes last so the header views exist
        // when the first result arrives.
        setListener();

        loadInitData();
    }

    private  void setListener(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                // Each scroll passes the first visible adapter position to the title bar, which
                // drives the views registered above with addViewToFadeList.
                title_bar.onScroll(recyclerView,firstVisibleItem,0);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // RecyclerView throws an IllegalStateException if adapter data changes during a
                // layout pass, so in that case the load is posted to run after the pass.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    });
                } else {
                    loadMoreData();
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isFastClick drops a second tap that arrives too soon after the first.
                if (!CommonUtils.isFastClick()) {
                    JournalEntity bean = mAdapter.getData().get(position);
                    if (bean != null) {
                        String is_preread = bean.is_preread;//1可试读,0其他情况
                        if ("0".equals(is_preread) && "0".equals(is_subscribe)) {//如果不可以试读则判断是否购买
                        }
                    }
                }
            }
        });
        
        rl_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The introduction link opens only after a load has set a non-empty introduce;
                // setHeaderUI also hides this row while the magazine is unbought.
                if (!StringUtils.isEmpty(introduce)){
                    MicroblogPresentActivity.start(ctx,introduce,"1");
                }
            }
        });

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only when checkLoginStatus returns true.
                if(MyViewTool.checkLoginStatus(ctx)) {
                    doPay();
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        // The loader shown here is hidden only by a successful response; the failure path either
        // retries or shows the error dialog.
        ViewUtils.viewVisible(progressBar);
        ActionDomain action = RelConfig.getAction(Method.POST,"Api/FeeJournal/FeeMagazine");
        params.clear();
        params.put("id",periodical);
        HttpService.doHttp(JournalEntityRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                JournalEntityRes bean = (JournalEntityRes) result;
                if (bean != null) {
                    // Only api_status 1 with a data section is used; any other response leaves the
                    // list and header unchanged.
                    if (bean.api_status == 1 && bean.data!=null) {
                        JournalEntityRes.Magazine journal = bean.data.magazine;
                        if (journal != null){
                            setHeaderUI(journal);

                            // An empty article list leaves the adapter's earlier rows and footer
                            // as they were, because the block below is skipped.
                            datas = journal.article_list;
                            nextPage = journal.next_page;
                            if (!ListUtils.isEmpty(datas)) {
                                // Removing the footer first drops any no-more-data footer that
                                // earlier paging added before the fresh list goes in.
                                mAdapter.removeFooter();
                                mAdapter.setNewData(datas);
                                mAdapter.notifyDataChangedAfterLoadMore(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // Uses the inherited counter: with sMaxNumRetries of 3, the first three failures
                // each resend the request and the fourth opens the error dialog. This method never
                // resets the counter.
                if (mCurrentRetryCount < Constants.sMaxNumRetries) {
                    mCurrentRetryCount++;
                    loadInitData();                    //数据加载失败时重新请求

                } else {
                    reqError(err);
                }
            }
        });
    }

    private void setHeaderUI(JournalEntityRes.Magazine journal){
        introduce = journal.introduce;
        is_subscribe = journal.is_subscribe;
        ImgInfo cover = journal.img_info;
        String article_count = journal.article_count;
        String subscribe_num = journal.subscribe_num;
        String description = journal.description;
        String title =journal.title;

        // The placeholder goes in first, so it stays when there is no cover or Picasso fails to
        // load one; the shadow appears only after a successful load.
        iv_header_cover.setImageResource(R.drawable.iv_replace);

        if (cover != null) {
            String url = cover.src;
            Picasso.with(ctx).load(url).into(iv_header_cover, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    ViewUtils.viewVisible(iv_shadow);
                }
                @Override
                public void onError() {

                }
            });

        }

        // Each text field is updated only when its value is non-empty, so a refresh with a missing
        // field keeps the old text.
        if(!StringUtils.isEmpty(title)){
            tv_header_title.setText(title);
            title_bar.setTitle(title);
        }

        if(!StringUtils.isEmpty(description)){
            tv_detail.setText(description);
        }

        if(!StringUtils.isEmpty(article_count)){
            // For example, an article_count of "12" shows as "12篇文章"; subscribe_num is formatted
            // the same way below.
            tv_article.setText(String.format("%s篇文章",article_count));
        }

        if(!StringUtils.isEmpty(subscribe_num)){
            tv_subscribe.setText(String.format("%s人购买",subscribe_num));
        }

        // Only the exact string "0" shows the buy state. Any other value, null included, shows the
        // bought label and disables tv_state, so its click listener can no longer reach doPay.
        if("0".equals(is_subscribe)){
            ViewUtils.viewGone(rl_introduce);
            tv_state.setText("购买");
            tv_state.setTextColor(ContextCompat.getColor(ctx,R.color.color_white));
            tv_state.setBackground(ContextCompat.getDrawable(ctx,R.drawable.bg_journal_bought));
            tv_state.setEnabled(true);
        } else {
            ViewUtils.viewVisible(rl_introduce);
            tv_state.setText("已购");
            tv_state.setTextColor(ContextCompat.getColor(ctx,R.color.rec_black_99));
            tv_state.setBackground(ContextCompat.getDrawable(ctx,R.drawable.bg_journal_purchased));
            tv_state.setEnabled(false);
        }

    }

    /**
     * Sends the same request as loadInitData but without the loader and without retries; it is
     * used by pull-to-refresh. Both outcomes stop the spinner, and a failure only shows a toast.
     */
    private void loadNewData() {
        ActionDomain action = RelConfig.getAction(Method.POST,"Api/FeeJournal/FeeMagazine");
        params.clear();
        params.put("id",periodical);
        HttpService.doHttp(JournalEntityRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

                JournalEntityRes bean = (JournalEntityRes) result;
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data!=null) {
                        JournalEntityRes.Magazine journal = bean.data.magazine;
                        if (journal != null){
                            setHeaderUI(journal);

                            datas = journal.article_list;
                            nextPage = journal.next_page;
                            if (!ListUtils.isEmpty(datas)) {
                                mAdapter.removeFooter();
                                mAdapter.setNewData(datas);
                                mAdapter.notifyDataChangedAfterLoadMore(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String err) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                showToast(err);
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Paging ends as soon as no usable next action is left; noMoreData then shows the
        // end-of-list footer.
        if (nextPage == null || StringUtils.isEmpty(nextPage.href)) {
            noMoreData();
            return;
        }
        // The request is sent with the next-page action itself and null params, so the href alone
        // says which page is fetched.
        HttpService.doHttp(JournalEntityRes.class, nextPage, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                JournalEntityRes bean = (JournalEntityRes) result;
                if (bean != null) {
                    if (bean.api_status == 1 && bean.data!=null) {
                        JournalEntityRes.Magazine journal = bean.data.magazine;
                        if (journal != null){
                            List<JournalEntity> mList = journal.article_list;
                            nextPage = journal.next_page;
                            if (!ListUtils.isEmpty(mList)) {
                                // A non-empty page goes to the adapter with true and returns
                                // early, which keeps load-more open; nextPage has already moved on
                                // to the following page.
                                mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                                return;
                            }
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
                // An empty page, a refusal or a missing data section ends paging as well.
                if (recyclerView != null) {
                    noMoreData();
                }
            }

            @Override
            public void onFail(String err) {
                // A failed page is not retried; it shows the error and ends paging just like an
                // empty page.
                showToast(err);
                if (recyclerView != null) {
                    noMoreData();
                }
            }
        });
    }

    public void noMoreData() {
        // Posted to the RecyclerView's queue so the adapter changes run outside any layout or
        // scroll callback that led here. The footer is inflated against the list's parent for its
        // layout params but not attached to it, then added at footer index 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataChangedAfterLoadMore(false);
                View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
                mAdapter.addFooterView(footView, 0);
            }
        });
    }
    
    private void doPay() {
        final PayParams payParams = new PayParams();
        payParams.type = 5;
        payParams.data = new PayParams.Data();
        payParams.data.id = periodical;
        // The same JSON body is sent both for the option list and, together with the chosen type,
        // for the order request.
        final String params = GsonUtils.toJson(payParams);
        RxUtil.request(RxUtil.createApi(PayApi.class).requestVkanList(params))
                .flatMap(new Function<ResultDomain<Content>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull final ResultDomain<Content> bean) throws Exception {
                        // Wraps the dialog in an Observable, so the chain waits for the user to
                        // pick an option. Only clickItem emits, sending one type and then
                        // completing; if no option is picked nothing is emitted and the payment
                        // steps never run.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                                payDialog = new ThinkPayDialog(MicroblogPayActivity.this, bean.data.list, bean.data.top_desc);
                                payDialog.setOnClickItemListener(new ThinkPayDialog.OnClickItem() {
                                    @Override
                                    public void clickItem(String type) {
                                        // The HW_PAY client is kept in a field because its flow
                                        // finishes through onActivityResult and needs cleanup in
                                        // onDestroy.
                                        if (VPayManager.getInstance().getPayType(type) == PayType.HW_PAY){
                                            payClient = VPayManager.getInstance().getVPayClient(PayType.HW_PAY);
                                        }
                                        e.onNext(type);
                                        e.onComplete();
                                    }
                                });
                                payDialog.show();
                            }
                        })
                                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(@NonNull final String type) throws Exception {
                                        // The second request adds the chosen type and returns
                                        // PayContent, which the pay client for that type turns
                                        // into an Observable of Boolean.
                                        return RxUtil.request(RxUtil.createApi(PayApi.class).requestInfo(params, type))
                                                .flatMap(new Function<ResultDomain<PayContent>, ObservableSource<Boolean>>() {
                                                    @Override
                                                    public ObservableSource<Boolean> apply(@NonNull final ResultDomain<PayContent> payContent) throws Exception {
                                                        PayType payType = VPayManager.getInstance().getPayType(type);
                                                        return VPayManager.getInstance().getVPayClient(payType).pay(payContent.data, MicroblogPayActivity.this);
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) {
                        // Drops false results, so onNext runs only for a true result and a false
                        // one ends the chain with no message.
                        return aBoolean;
                    }
                })
                .subscribe(new VkanSubscribe<Boolean>() {
                    @Override
                    public void onFailed(Throwable e) {
                        // Errors that the subscriber passes on from anywhere in the chain are
                        // shown as a toast.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // After a successful payment the page is loaded again so is_subscribe and
                        // the header change to bought, and an event carrying the magazine id is
                        // posted for other EventBus subscribers.
                        loadInitData();
                        MicroblogEvent event = new MicroblogEvent(36);
                        event.setId(periodical);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    private void reqError(String message) {
        // No dialog is shown once the activity is finishing; pressing OK closes the screen.
        if (!isFinishing()) {
            ViewUtils.viewGone(progressWheel);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.darkBlueGrey)
                    .setIcon(R.drawable.ic_info_outline_white)
                    .setSavedInstanceState(null)
                    .setTitle("提示:")
                    .setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void finish() {
        // Every exit, including back, the error dialog and an empty id, returns RESULT_OK with the
        // current purchase flag under "extra_data_vkan", which may be null if nothing has loaded
        // yet.
        Intent intent = new Intent();
        intent.putExtra("extra_data_vkan", is_subscribe);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only when the stored client is an HwPay.
        if (payClient instanceof HwPay){
            ((HwPay)payClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a dialog that is still open keeps its window from leaking when the activity
        // is destroyed.
        if (payDialog != null) {
            payDialog.cancel();
            payDialog = null;
        }

        if (recyclerView != null) {
            // Clears the list and nulls it; the recyclerView null checks in the loadMoreData
            // callbacks skip noMoreData when a response arrives after this point.
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        if (payClient instanceof HwPay){
            ((HwPay)payClient).onDestroy();
        }
    }
}
