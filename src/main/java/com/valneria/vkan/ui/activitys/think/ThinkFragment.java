/*
 * Shows a list of think-tank entries split into columns that the user switches through a
 * slide-down popup anchored on the title bar. loadInitData first fetches the column list into
 * thinkItems and picks column 0's action. Columns of oType "1" are then fetched page by page from
 * the network through mAction and nextPage. Columns of oType "3" are rebuilt from completed
 * DownloadRecord rows on an io thread. After each network load, promptTips adds reminder headers
 * and pop-up dialogs. Login changes, EventBus events and resume all re-run the loader that matches
 * the current column, which is thinkItems.get(index).
 */
package com.valneria.vkan.ui.activitys.think;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valneria.vkan.R;
import com.valneria.vkan.api.LogoApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.MessageLoopData;
import com.valneria.vkan.domain.logo.CheckTokenDomain;
import com.valneria.vkan.domain.thinktank.ThinkArticle;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.domain.thinktank.ThinkHomeDataRes;
import com.valneria.vkan.domain.thinktank.ThinkHomeItemRes;
import com.valneria.vkan.domain.thinktank.ThinkItemEntity;
import com.valneria.vkan.domain.thinktank.ThinkTipRes;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.event.DownloadCenter;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.ui.activitys.find.SearchActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.ThinkAdapter;
import com.valneria.vkan.ui.dialog.AlertThinkReadDialog;
import com.valneria.vkan.ui.dialog.SlidePopupWindow;
import com.valneria.vkan.ui.dialog.ThinkReadRewardDialog;
import com.valneria.vkan.ui.dialog.ThinkWantSeeDialog;
import com.valneria.vkan.ui.view.basepopup.BasePopupWindow;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThinkFragment extends BaseFragment {

    /**
     * Title container; setTitleImage and setTitleText swap the view at child 0 and leave the other
     * children in place.
     */
    private LinearLayout layout_title;
    /**
     * mAction is the first-page request for the selected network column; nextPage is the
     * server-supplied request for the following page, and null means paging is finished.
     */
    private ActionDomain mAction, nextPage;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ImageView iv_calendar, iv_search, iv_arrow;
    /**
     * Arrow rotations built once in buildAnimators and replayed each time the column popup opens
     * or closes.
     */
    private RotateAnimation showArrowAnim, dismissArrowAnim;
    /**
     * Request body shared by recordRemind; it is cleared and refilled on every call.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Becomes true once the reading-reward dialog has been shown, so the MessageLoop subscriber
     * shows it at most once per fragment instance.
     */
    private boolean bAlert;
    private RelativeLayout rl_reload;
    /**
     * Columns returned by the homeItem request; index points into this list and every oType check
     * reads thinkItems.get(index).
     */
    private List<ThinkItemEntity> thinkItems;
    private LayoutInflater inflater;
    private SlidePopupWindow mSlideWindow;
    /**
     * Kept in a field so the detail click can dismiss it and onDestroy can cancel it if it is
     * still showing.
     */
    private ThinkReadRewardDialog rewardDialog;
    /**
     * List last handed to the adapter through setNewData; it is replaced wholesale by each
     * first-page or download load.
     */
    private List<ThinkDataEntity> mThinkList;
    private ThinkAdapter mAdapter;
    /**
     * message holds the text of the selected column shown by setTitleText; index is the selected
     * column position and starts at 0.
     */
    public String message;
    public int index;
    /**
     * Set by a DownloadCenter event while a download column is selected; onFragmentResume consumes
     * it to reload the local list.
     */
    private boolean refreshDownload;
    /**
     * Any login state change reloads the list, but requestData only acts when the current column
     * is a network column.
     */
    private final LoginStatusChangeListener loginListener = isLogin -> requestData();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the fragment with an empty argument bundle; it takes no parameters.
     */
    public static ThinkFragment newInstance() {
        Bundle args = new Bundle();
        ThinkFragment fragment = new ThinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_think, null);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        layout_title = (LinearLayout) view.findViewById(R.id.layout_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        iv_calendar = (ImageView) view.findViewById(R.id.iv_calendar);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        setTitleImage();
        buildAnimators();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initUI() {
        isNetConnected();
        UserManager.getInstance().addOnLoginStatusChangeListener(loginListener);
        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        swipeRefresh.setOnRefreshListener(mRefreshListener);
        mAdapter = new ThinkAdapter(this, R.layout.item_layout_think, mThinkList);
        // Both views are inflated against the RecyclerView's parent for layout params but not
        // attached (attachToRoot false); the adapter decides where to place them.
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.openLoadMore(1, true);
        mAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(acty));
        recyclerView.setAdapter(mAdapter);

        buildEvent();
        setListener();
        // Starts the chain homeItem -> requestData -> thinkRequest -> promptTips.
        loadInitData();
    }


    /**
     * Creates the column popup. Before it shows, the callback shifts it down by the anchor's
     * height so it opens just below the title bar; with no anchor the callback returns false. The
     * type-change listener switches columns.
     */
    private void buildEvent() {
        mSlideWindow = new SlidePopupWindow(acty);
        mSlideWindow.setOnDismissListener(onDismissListener);
        mSlideWindow.setOnBeforeShowCallback((popupRootView, anchorView, hasShowAnima) -> {
            boolean result = true;
            if (anchorView != null) {
                mSlideWindow.setOffsetY(anchorView.getHeight());
            } else {
                result = false;
            }
            return result;
        });
        // checkedId is treated as a position in thinkItems: the loop acts only on the element
        // whose index equals it. The previous index is remembered so that a download column
        // refused by the login check does not stay selected.
        mSlideWindow.setTypeChangedListener((group, checkedId) -> {
            if (mAdapter != null && !ListUtils.isEmpty(thinkItems)) {
                int previousIndex = index;
                index = checkedId;
                for (int i = 0; i < thinkItems.size(); i++) {
                    if (i == checkedId) {
                        ThinkItemEntity bean = thinkItems.get(i);
                        message = bean.text;
                        // The analytics event name is the column text with every whitespace run
                        // removed; for example "Daily  Read" becomes "DailyRead".
                        ZhuGeUtils.setEvent(message.replaceAll("\\s*", ""), null);
                        if ("1".equals(bean.oType)) {
                            mAction = bean.action;
                            // Column 0 keeps the image title; every other network column shows its
                            // text.
                            if (i == 0) {
                                setTitleImage();
                            } else {
                                setTitleText();
                            }
                            thinkRequest();
                        } else if ("3".equals(bean.oType)) {
                            // The download list is local, so the reload overlay is hidden when
                            // offline instead of blocking the list.
                            if (!NetworkUtils.isConnected(acty)) {
                                ViewUtils.viewGone(rl_reload);
                            }
                            if (MyViewTool.checkLoginStatus(acty)) {
                                setTitleText();
                                thinkDownload();
                            } else {
                                // Restores index so that refresh, item clicks and resume keep
                                // matching the list that is actually displayed.
                                index = previousIndex;
                            }
                        }
                        break;
                    }

                }
            }
        });
    }

    private void setListener() {
        iv_search.setOnClickListener(v -> {
            // isFastClick debounces repeated taps, so a quick double tap does not start two
            // activities.
            if (!CommonUtils.isFastClick()) {
                SearchActivity.starter(acty);
                ZhuGeUtils.setEvent(R.string.think_search, null);
            }
        });

        iv_calendar.setOnClickListener(v -> {
            if (!CommonUtils.isFastClick()) {
                ThinkTankCalendarActivity.start(acty);
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Load-more can fire while RecyclerView is computing a layout, and adapter changes
            // made then are rejected. Posting defers loadMoreData until that pass ends.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::loadMoreData);
            } else {
                loadMoreData();
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (!CommonUtils.isFastClick()) {
                // A stale or out-of-range position, for example from a tap after the data was
                // replaced, only shows a failure toast.
                if (mAdapter == null || ListUtils.isEmpty(mAdapter.getData()) || mAdapter.getData().size() <= position || position < 0) {
                    ToastUtils.showMessage(R.string.fail_tip);
                    return;
                }
                ThinkDataEntity bean = mAdapter.getData().get(position);
                if (bean != null && !ListUtils.isEmpty(thinkItems)) {
                    // The outcome depends on the current column. Network entries require login and
                    // go through startThinkActivity. Downloaded entries open ThinkActivity
                    // directly by id with no login check, then are marked read.
                    ThinkItemEntity thinkItem = thinkItems.get(index);
                    if ("1".equals(thinkItem.oType)) {
                        if (MyViewTool.checkLoginStatus(acty)) {
                            startThinkActivity(bean);
                        }
                    } else if ("3".equals(thinkItem.oType)) {
                        ThinkActivity.start(acty, bean.id, "", "", bean.is_weekend, bean.is_cross);
                        changeStatus(bean.id);
                    }
                }
            }
        });

        // Does nothing until columns are loaded. The arrow rotates only if the popup is not
        // already open, then the popup is shown anchored on the title.
        layout_title.setOnClickListener(v -> {
            if (!ListUtils.isEmpty(thinkItems)) {
                if (!mSlideWindow.isShowing()) {
                    startShowAnim();
                }
                mSlideWindow.showPopupWindow(layout_title);
            }
        });

        // A missing read_time is replaced with a new ReadTime because RxJava 2 does not allow map
        // to emit null. The filter then passes only values that carry an achievement.
        MessageLoop.getInstance().addParams("", null)
                .map(messageLoopData -> {
                    MessageLoopData.ReadTime read_time = messageLoopData.params.read_time;
                    if (read_time == null) {
                        read_time = new MessageLoopData.ReadTime();
                    }
                    return read_time;
                }).filter(readTime -> readTime != null && readTime.achievement != null)
                .subscribe(readTime -> {
                    if (!bAlert) {
                        rewardDialog = new ThinkReadRewardDialog.Builder(acty).setContent(readTime.achievement).setDetailListener(v -> {
                            // The detail button needs login and a non-empty achievement URL. It
                            // opens the URL in WebDetailActivity, closes the dialog, and logs an
                            // achievement event with a source parameter.
                            if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(acty)) {
                                String mUrl = readTime.achievement.url;
                                if (!StringUtils.isEmpty(mUrl)) {
                                    Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                                    intent.putExtra("url", mUrl);
                                    intent.putExtra("title", "我的成就");
                                    startActivity(intent);
                                    rewardDialog.dismiss();
                                    Map<Integer, String> map = ZhuGeUtils.getParams();
                                    map.put(R.string.source, "弹窗");
                                    ZhuGeUtils.setEvent(R.string.achievement, map);
                                }
                            }

                        }).create();
                        rewardDialog.show();
                        bAlert = true;
                    }
                });

        // A tap on the reload overlay does nothing while still offline. When online it refetches
        // the column list from the start and hides the overlay.
        rl_reload.setOnClickListener(v -> {
            if (NetworkUtils.isConnected(getActivity())) {
                loadInitData();
                ViewUtils.viewGone(rl_reload);
            }
        });
    }

    @Override
    protected void loadInitData() {
        showDialog();
        HttpService.doHttp(ThinkHomeItemRes.class, RelConfig.getAction(Method.GET, "V30/ZkColumn/homeItem"), null, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissDialog();
                ThinkHomeItemRes bean = (ThinkHomeItemRes) obj;
                if (bean == null) {
                    return;
                }
                if (bean.api_status == 1 && bean.data != null) {
                    thinkItems = bean.data.list;
                    if (!ListUtils.isEmpty(thinkItems)) {
                        if (mSlideWindow != null) {
                            mSlideWindow.setRadioButton(thinkItems);
                        }
                        mAction = thinkItems.get(0).action;
                        requestData();
                    }
                    if (bean.data.environment != null) {
                        Constants.testLogin = bean.data.environment.status;
                    }
                } else {
                    showToast(bean.info);
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                LogHelper.e(err);
                isNetConnected();
            }
        });
    }


    /**
     * Loads the first page of the selected network column. With no connection it only shows the
     * reload overlay. A successful result replaces the whole list and stores nextPage. If that
     * page is empty, load-more is stopped and a footer is added: the old-column jump footer when
     * old_zk_jump is present, otherwise the no-more footer. A non-empty page reopens load-more and
     * scrolls to the top. promptTips runs after every non-null response, even when api_status is
     * not 1.
     */
    private void thinkRequest() {
        if (mAction == null) {
            return;
        }
        if (!NetworkUtils.isConnected(acty)) {
            ViewUtils.viewVisible(rl_reload);
        } else {
            ViewUtils.viewGone(rl_reload);
            showDialog();
            HttpService.doHttp(ThinkHomeDataRes.class, mAction, null, new HttpCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    dismissDialog();
                    ThinkHomeDataRes bean = (ThinkHomeDataRes) obj;
                    if (bean == null) {
                        return;
                    }
                    if (bean.api_status == 1 && bean.data != null) {
                        mThinkList = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (ListUtils.isEmpty(mThinkList)) {
                            mThinkList = new ArrayList<>();
                            mAdapter.setNewData(mThinkList);
                            mAdapter.notifyDataChangedAfterLoadMore(false);
                            ThinkHomeDataRes.Alert jump = bean.data.old_zk_jump;
                            if (jump != null) {
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                                addThinkFooter(jump.msg, jump.action);
                            } else {
                                noMoreData();
                            }
                        } else {
                            mAdapter.setNewData(mThinkList);
                            mAdapter.notifyDataChangedAfterLoadMore(true);
                            recyclerView.scrollToPosition(0);
                        }
                    } else {
                        showToast(bean.info);
                    }
                    promptTips();
                }

                @Override
                public void onFail(String err) {
                    dismissDialog();
                    showToast(err);
                }
            });
        }

    }

    /**
     * Pull-to-refresh goes through loadNewData, which chooses between the network and the local
     * reload.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::loadNewData;


    /**
     * Rebuilds the list from completed downloads. nextPage is cleared so that any load-more call
     * goes straight to noMoreData. The database read and JSON parsing run on an io thread, and the
     * adapter is updated on the main thread. Records with empty JSON, or JSON that GsonUtils
     * returns as null, are skipped.
     */
    private void thinkDownload() {
        mThinkList = new ArrayList<>();
        nextPage = null;
        showDialog();
        Observable.create((ObservableEmitter<List<ThinkDataEntity>> emitter) -> {
            List<DownloadRecord> records = DownloadRecordHelper.queryCompleteAll();
            List<ThinkDataEntity> downloads = new ArrayList<>();
            if (!ListUtils.isEmpty(records)) {
                // Order comes from DateUtils.formatCompare applied to each record's save date.
                Collections.sort(records, (o1, o2) -> DateUtils.formatCompare(o1.getSave_date(), o2.getSave_date()));
                for (int i = 0; i < records.size(); i++) {
                    DownloadRecord record = records.get(i);
                    String jsonData = record.getJsonData();
                    if (!StringUtils.isEmpty(jsonData)) {
                        ThinkDataEntity entity = GsonUtils.toDomain(jsonData, ThinkDataEntity.class);
                        if (entity != null) {
                            // The database read flag overrides any is_read stored in the JSON, so
                            // reads made after the download show up; changeStatus keeps that flag
                            // current.
                            if (record.getIs_read()) {
                                entity.is_read = "1";
                            } else {
                                entity.is_read = "0";
                            }
                            downloads.add(entity);
                        }
                    }
                }
            }
            // Always emits exactly one list, which may be empty, and then completes.
            emitter.onNext(downloads);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mData -> {
                    dismissDialog();
                    // Removes any footer left by the previous column, such as no-more or jump,
                    // before the local rows replace the data; load-more is then closed because
                    // downloads have no paging.
                    mAdapter.removeFooter();
                    mThinkList.addAll(mData);
                    mAdapter.setNewData(mThinkList);
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    if (!ListUtils.isEmpty(mThinkList)) {
                        recyclerView.scrollToPosition(0);
                    }
                });
    }


    @Override
    protected void setUI() {

    }


    /**
     * Refresh handler. With no columns it only stops the spinner. A download column stops the
     * spinner at once and reloads from the database. A network column refetches mAction's first
     * page with no progress dialog and stops the spinner in both callbacks. Unlike thinkRequest,
     * an empty page adds no footer and the list is not scrolled.
     */
    private void loadNewData() {
        if (ListUtils.isEmpty(thinkItems)) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        ThinkItemEntity bean = thinkItems.get(index);
        if ("3".equals(bean.oType)) {
            //下载
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            thinkDownload();
        } else if ("1".equals(bean.oType)) {
            if (mAction != null) {
                HttpService.doHttp(ThinkHomeDataRes.class, mAction, null, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        ThinkHomeDataRes bean = (ThinkHomeDataRes) obj;
                        if (bean == null) {
                            return;
                        }
                        if (bean.api_status == 1 && bean.data != null) {
                            mThinkList = bean.data.list;
                            nextPage = bean.data.next_page;
                            if (ListUtils.isEmpty(mThinkList)) {
                                mThinkList = new ArrayList<>();
                                mAdapter.setNewData(mThinkList);
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                            } else {
                                mAdapter.setNewData(mThinkList);
                                mAdapter.notifyDataChangedAfterLoadMore(true);
                            }
                        } else {
                            showToast(bean.info);
                        }
                        promptTips();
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
        }
    }

    /**
     * Removes child 0 only when more than one child exists. With a single child, the image is
     * inserted in front of it: [x] becomes [image, x]. With two or more, the old title at 0 is
     * swapped: [image, x] becomes [newImage, x].
     */
    private void setTitleImage() {
        if (layout_title.getChildCount() > 1) {
            layout_title.removeViewAt(0);
        }
        ImageView image = new ImageView(acty);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.ic_think_home_title);
        layout_title.addView(image, 0);
    }

    /**
     * Same swap rule as setTitleImage, but inserts a 16sp TextView showing the current message.
     */
    private void setTitleText() {
        if (layout_title.getChildCount() > 1) {
            layout_title.removeViewAt(0);
        }
        TextView text = new TextView(acty);
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextColor(ContextCompat.getColor(acty, R.color.rec_black_28));
        text.setTextSize(16);
        text.setText(message);
        layout_title.addView(text, 0);
    }


    /**
     * Fetches reminder banners and pop-ups after each list load. Each reminder becomes one list
     * header. Each pop entry with a non-null type opens a dialog immediately, so several entries
     * open several dialogs. Failures are only logged.
     */
    private void promptTips() {
        if (mAdapter != null) {
            HttpService.doHttp(ThinkTipRes.class, RelConfig.getAction(Method.GET, RelConfig.THINK_REMIND), null, new HttpCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ThinkTipRes bean = (ThinkTipRes) obj;
                    if (bean == null) {
                        return;
                    }
                    if (bean.api_status == 1 && bean.data != null) {
                        List<ThinkTipRes.Content.Reminder> mReminders = bean.data.tip_list;
                        if (!ListUtils.isEmpty(mReminders)) {
                            // Old headers are dropped first so that repeated calls replace the
                            // reminders instead of stacking them.
                            if (mAdapter.getHeaderLayoutCount() > 0) {
                                mAdapter.removeAllHeaderView();
                            }
                            for (int i = 0; i < mReminders.size(); i++) {
                                View headerView = LayoutInflater.from(acty).inflate(R.layout.think_alert_header, null, false);
                                RelativeLayout think_tip = (RelativeLayout) headerView.findViewById(R.id.think_tip);
                                ImageView iv_close = (ImageView) headerView.findViewById(R.id.iv_close);
                                TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
                                TextView tv_alert = (TextView) headerView.findViewById(R.id.tv_alert);
                                TextView tv_thinkPay = (TextView) headerView.findViewById(R.id.tv_thinkPay);
                                // Only the last header gets 5dp horizontal and 9dp vertical
                                // margins. This is applied before the null check below, so it
                                // happens even if that last reminder is null.
                                if (i == mReminders.size() - 1) {
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) think_tip.getLayoutParams();
                                    params.setMargins(UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 9), UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 9));
                                }
                                ThinkTipRes.Content.Reminder reminder = mReminders.get(i);
                                if (reminder == null) {
                                    continue;
                                }
                                String sTitle = reminder.msg;
                                String sMessage = reminder.sub_msg;
                                String is_close = reminder.is_close;
                                String text = reminder.btn_title;
                                String closeType = reminder.close_type;
                                String is_alert = reminder.is_alert;
                                // Style "1" uses a solid fill of start_color with 4dp corners, a
                                // 0.5dp gray stroke and dark text. Any other style uses a
                                // left-to-right gradient from start_color to end_color with white
                                // text. Colors arrive without '#': "FF8800" is formatted to
                                // "#FF8800", and Color.parseColor throws IllegalArgumentException
                                // on a malformed value.
                                if ("1".equals(reminder.bg_color_style)) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(Color.parseColor(String.format("#%s", reminder.start_color)));
                                    drawable.setCornerRadius(UIUtils.dp2px(getContext(), 4));
                                    drawable.setStroke(UIUtils.dp2px(getContext(), 0.5f), ContextCompat.getColor(getContext(), R.color.color_gray_ea)); // set stroke width and stroke color
                                    think_tip.setBackground(drawable);
                                    tv_thinkPay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_apply_light));
                                    tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.rec_black_28));
                                    tv_thinkPay.setTextColor(Color.parseColor(String.format("#%s", reminder.start_color)));
                                    if (!StringUtils.isEmpty(sTitle)) {
                                        // With a title present, the body text is grayed under it;
                                        // without one, the body becomes the main dark text.
                                        tv_alert.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey_66));
                                    } else {
                                        tv_alert.setTextColor(ContextCompat.getColor(getContext(), R.color.rec_black_28));
                                    }
                                    iv_close.setImageResource(R.drawable.dialog_close);
                                } else {
                                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                            new int[]{Color.parseColor(String.format("#%s", reminder.start_color)),
                                                    Color.parseColor(String.format("#%s", reminder.end_color))});
                                    gd.setCornerRadius(UIUtils.dp2px(getContext(), 4));
                                    think_tip.setBackground(gd);
                                    tv_thinkPay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_apply));
                                    tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
                                    tv_alert.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
                                    tv_thinkPay.setTextColor(Color.parseColor(String.format("#%s", reminder.start_color)));
                                    iv_close.setImageResource(R.drawable.iv_login_close);
                                }

                                // A title shrinks the body text to 13sp under it; with no title,
                                // the title view is gone and the body grows to 15sp.
                                if (!StringUtils.isEmpty(sTitle)) {
                                    ViewUtils.viewVisible(tv_title);
                                    tv_title.setText(sTitle);
                                    tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                } else {
                                    ViewUtils.viewGone(tv_title);
                                    tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                }
                                // An empty sub_msg leaves whatever text the layout defines.
                                if (!StringUtils.isEmpty(sMessage)) {
                                    tv_alert.setText(sMessage);
                                }

                                if (!StringUtils.isEmpty(text)) {
                                    ViewUtils.viewVisible(tv_thinkPay);
                                    tv_thinkPay.setText(text);
                                } else {
                                    ViewUtils.viewGone(tv_thinkPay);
                                }
                                // The close icon appears only when is_close is "1"; any other
                                // value, including null, hides it.
                                if ("1".equals(is_close)) {
                                    ViewUtils.viewVisible(iv_close);
                                } else {
                                    ViewUtils.viewGone(iv_close);
                                }
                                // Closing records the reminder as closed without a jump ("0", "1")
                                // and removes only this header. When is_alert is "1", it also
                                // shows a dialog with alert_msg that cannot be cancelled and has a
                                // single confirm button.
                                iv_close.setOnClickListener(v -> {
                                    recordRemind(closeType, "0", "1");
                                    mAdapter.removeHeaderView(headerView);
                                    if ("1".equals(is_alert)) {
                                        MaterialDialog.Builder builder = new MaterialDialog.Builder(acty);
                                        builder.cancelable(false);
                                        builder.content(reminder.alert_msg);
                                        builder.contentColor(ContextCompat.getColor(acty, R.color.rec_black_28));
                                        builder.positiveText(R.string.tv_confirm);
                                        builder.positiveColorRes(R.color.rec_black_28);
                                        builder.onPositive((dialog, which) -> {
                                            dialog.dismiss();
                                        });
                                        builder.show();
                                    }
                                });
                                // The action button is debounced and requires login. It records a
                                // jump without a close ("1", "0") and then opens the target
                                // through startBanner using the reminder's type, url and
                                // content_id.
                                tv_thinkPay.setOnClickListener(v -> {
                                    if (CommonUtils.isFastClick()) {
                                        return;
                                    }
                                    if (MyViewTool.checkLoginStatus(acty)) {
                                        recordRemind(closeType, "1", "0");
                                        MyViewUtils.startBanner(acty, reminder.type, reminder.url, reminder.content_id);
                                    }
                                });
                                mAdapter.addHeaderView(headerView);
                            }
                        } else {
                            // With no reminders, leftover headers are cleared and the whole
                            // adapter is refreshed so header positions do not stay shifted.
                            if (mAdapter.getHeaderLayoutCount() > 0) {
                                mAdapter.removeAllHeaderView();
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // pop_style "1" opens AlertThinkReadDialog, passing the image src or ""
                        // when img_info is missing, plus the close flag. pop_style "2" opens
                        // ThinkWantSeeDialog. Other styles are ignored. In both dialogs, the
                        // detail button opens the target and records ("1", "1"); close records
                        // ("0", "1").
                        List<ThinkTipRes.Content.ThinkRead> popList = bean.data.pop_list;
                        if (!ListUtils.isEmpty(popList)) {
                            for (int i = 0; i < popList.size(); i++) {
                                ThinkTipRes.Content.ThinkRead activity = popList.get(i);
                                if(activity == null || activity.type == null){
                                    continue;
                                }
                                String btn_title = activity.btn_title;
                                String msg = activity.msg;
                                String sub_msg = activity.sub_msg;
                                ImgInfo img_info = activity.img_info;
                                String closeType = activity.close_type;
                                String pop_type = activity.pop_style;
                                if ("1".equals(pop_type)) {
                                    new AlertThinkReadDialog.Builder(getActivity())
                                            .setContent(msg, sub_msg, btn_title, img_info != null ? img_info.src : "", activity.is_close)
                                            .setDetailListener((dialog, view) -> {
                                                if (!CommonUtils.isFastClick()) {
                                                    MyViewUtils.startBanner(acty, activity.type, activity.url, activity.content_id);
                                                    recordRemind(closeType, "1", "1");
                                                    dialog.dismiss();
                                                }
                                            }).setCloseListener((dialog, view) -> {
                                        recordRemind(closeType, "0", "1");
                                        dialog.dismiss();
                                    }).create().show();
                                } else if ("2".equals(pop_type)) {
                                    new ThinkWantSeeDialog.Builder(getActivity())
                                            .setContent(msg, sub_msg, btn_title)
                                            .setDetailListener((dialog, view) -> {
                                                if (!CommonUtils.isFastClick()) {
                                                    MyViewUtils.startBanner(acty, activity.type, activity.url, activity.content_id);
                                                    recordRemind(closeType, "1", "1");
                                                    dialog.dismiss();
                                                }
                                            }).setCloseListener((dialog, view) -> {
                                        recordRemind(closeType, "0", "1");
                                        dialog.dismiss();
                                    }).create().show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String err) {
                    LogHelper.e(err);
                }
            });
        }
    }


    /**
     * Appends the next page. If nextPage is null, it goes straight to the no-more footer. A
     * non-empty page is appended with load-more kept open, and the returned next_page replaces
     * nextPage, so a null value ends paging on the next call. An empty page ends with the jump
     * footer or the no-more footer. A request failure shows a toast and also ends paging; a non-1
     * api_status only shows a toast.
     */
    private void loadMoreData() {
        if (nextPage != null) {
            HttpService.doHttp(ThinkHomeDataRes.class, nextPage, null, new HttpCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ThinkHomeDataRes bean = (ThinkHomeDataRes) obj;
                    if (bean == null) {
                        return;
                    }
                    if (bean.api_status == 1 && bean.data != null) {
                        List<ThinkDataEntity> mList = bean.data.list;
                        nextPage = bean.data.next_page;
                        if (!ListUtils.isEmpty(mList)) {
                            mAdapter.notifyDataChangedAfterLoadMore(mList, true);
                        } else {
                            ThinkHomeDataRes.Alert jump = bean.data.old_zk_jump;
                            if (jump != null) {
                                mAdapter.notifyDataChangedAfterLoadMore(false);
                                addThinkFooter(jump.msg, jump.action);
                            } else {
                                noMoreData();
                            }
                        }
                    } else {
                        showToast(bean.info);
                    }
                }

                @Override
                public void onFail(String err) {
                    showToast(err);
                    noMoreData();
                }
            });
        } else {
            noMoreData();
        }

    }

    /**
     * Shows the reload overlay only when there is no connection, and hides it otherwise.
     */
    private void isNetConnected() {
        if (!NetworkUtils.isConnected(acty)) {
            ViewUtils.viewVisible(rl_reload);
        } else {
            ViewUtils.viewGone(rl_reload);
        }
    }

    /**
     * The existing footer is removed first so this jump footer is the only one. A null or empty
     * msg shows an empty line. Tapping opens ThinkRevisionActivity only when action is non-null.
     */
    private void addThinkFooter(String msg, ActionDomain action) {
        mAdapter.removeFooter();
        View footView = inflater.inflate(R.layout.think_alert_footer, (ViewGroup) recyclerView.getParent(), false);
        LinearLayout rl_think_alert = (LinearLayout) footView.findViewById(R.id.rl_think_alert);
        TextView tv_alert = (TextView) footView.findViewById(R.id.tv_alert);
        if (!StringUtils.isEmpty(msg)) {
            tv_alert.setText(msg);
        } else {
            tv_alert.setText("");
        }
        rl_think_alert.setOnClickListener(v -> {
            if (action != null) {
                ThinkRevisionActivity.start(acty, action);
            }
        });
        mAdapter.addFooterView(footView, 0);
    }

    /**
     * Reports a reminder interaction with three string flags: close_type from the server,
     * is_jumped and is_close. Callers use ("0", "1") for close, ("1", "0") for a header jump and
     * ("1", "1") for a pop-up jump. The result is only logged.
     */
    private void recordRemind(String closeType, String is_jumped, String is_close) {
        ActionDomain action = RelConfig.getAction(Method.POST, "V30/Banner/recordRemind");
        params.clear();
        params.put("close_type", closeType);
        params.put("is_jumped", is_jumped);
        params.put("is_close", is_close);
        HttpService.doHttp(HttpResultDomain.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                HttpResultDomain http = (HttpResultDomain) obj;
                if (http != null) {
                    LogHelper.e(http.info);
                }
            }

            @Override
            public void onFail(String err) {
                LogHelper.e(err);
            }
        });
    }

    /**
     * Posted to the RecyclerView so it runs after any layout pass in progress. It closes load-more
     * and inserts the no-more footer at footer index 0.
     */
    public void noMoreData() {
        recyclerView.post(() -> {
            mAdapter.notifyDataChangedAfterLoadMore(false);
            View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(footView, 0);
        });
    }

    /**
     * flag "0" opens the subscription page when the entry has a URL. Any other flag uses the first
     * article. The article copies the entry's day, cross, weekend and validity fields, then opens
     * ThinkActivity with the column list and marks the entry read, but only when thinktank_id is
     * non-empty. An empty article list or a null first article does nothing.
     */
    public void startThinkActivity(ThinkDataEntity bean) {
        if ("0".equals(bean.flag)) {
            String Url = bean.url;
            if (!StringUtils.isEmpty(Url)) {
                ThinkSubscribeActivity.startActivity(acty, Url);
            }
        } else {
            if (!ListUtils.isEmpty(bean.article_list)) {
                ThinkArticle entity = bean.article_list.get(0);
                if (entity == null) {
                    return;
                }
                entity.day = bean.day;
                entity.is_cross = bean.is_cross;
                entity.isWeekend = bean.is_weekend;
                entity.is_valid = bean.is_valid;
                String thinkId = entity.thinktank_id;
                if (!StringUtils.isEmpty(thinkId)) {
                    ThinkActivity.start(getActivity(), entity, bean.column_list);
                    changeStatus(bean.id);
                }
            }
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (refreshDownload && !ListUtils.isEmpty(thinkItems)) {
            if ("3".equals(thinkItems.get(index).oType)) {
                thinkDownload();
                refreshDownload = false;
            }
        }
    }

    /**
     * Both animations are created together on the first call. Each is a 180-degree turn about the
     * arrow's center lasting 450ms. fillAfter keeps the final angle, so the arrow stays flipped
     * while the popup is open.
     */
    private void buildAnimators() {
        if (showArrowAnim == null) {
            showArrowAnim = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            showArrowAnim.setDuration(450);
            showArrowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showArrowAnim.setFillAfter(true);
            if (dismissArrowAnim == null) {
                dismissArrowAnim = new RotateAnimation(180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                dismissArrowAnim.setDuration(450);
                dismissArrowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                dismissArrowAnim.setFillAfter(true);
            }
        }
    }

    /**
     * clearAnimation stops any running rotation so the new one starts from its own start angle.
     */
    private void startShowAnim() {
        if (iv_arrow != null) {
            iv_arrow.clearAnimation();
            iv_arrow.startAnimation(showArrowAnim);
        }
    }

    private void startDismissAnim() {
        if (iv_arrow != null) {
            iv_arrow.clearAnimation();
            iv_arrow.startAnimation(dismissArrowAnim);
        }
    }

    /**
     * Rotates the arrow back before the popup closes and returns the base result, so dismissal
     * proceeds as BasePopupWindow decides.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissAnim();
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
        }

    };

    /**
     * Finds the first entry with this id and, if is_read is "0", sets it to "1" and redraws that
     * row. The adapter position is shifted by one when any header exists: data index 2 becomes
     * position 3. On a download column, the read flag is also saved to its DownloadRecord so the
     * next thinkDownload keeps it. The loop stops at the first id match even if that entry was
     * already read.
     */
    public void changeStatus(String readId) {
        if (mAdapter == null) {
            return;
        }
        List<ThinkDataEntity> entities = mAdapter.getData();
        if (!ListUtils.isEmpty(entities)) {
            for (int i = 0; i < entities.size(); i++) {
                ThinkDataEntity bean = entities.get(i);
                if (readId.equals(bean.id)) {
                    if ("0".equals(bean.is_read)) {
                        bean.is_read = "1";
                        if (mAdapter.getHeaderLayoutCount() == 0) {
                            mAdapter.notifyItemChanged(i);
                        } else {
                            mAdapter.notifyItemChanged(i + 1);
                        }
                        if (!ListUtils.isEmpty(thinkItems)) {
                            if ("3".equals(thinkItems.get(index).oType)) {
                                DownloadRecord record = DownloadRecordHelper.queryByThink(readId);
                                if (record != null) {
                                    if (!record.getIs_read()) {
                                        record.setIs_read(true);
                                        DownloadRecordHelper.update(record);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Only MessageEvent view state 36 triggers a reload; other states are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event == null || event.getViewState() != 36) {
            return;
        }
        requestData();

    }

    /**
     * On BindEvent view state 35, the list is reloaded and the token is checked. Only a response
     * with api_status 1 updates the stored user as a login.
     */
    @Subscribe
    public void onEventMainThread(BindEvent event) {
        if (event == null || event.getViewState() != 35) {
            return;
        }
        requestData();
        RxService.createApi(LogoApi.class).checkToken()
                .compose(RxUtil.io2Main())
                .filter(checkTokenDomain -> checkTokenDomain != null && checkTokenDomain.api_status == 1).subscribe(new VkanConsumer<CheckTokenDomain>() {
            @Override
            public void onNext(CheckTokenDomain checkTokenDomain) {
                UserManager.getInstance().setUserDomain(checkTokenDomain.data.user, UpUserType.TYPE_LOGIN);
            }
        });
    }

    /**
     * On DownloadCenter state 37 with a download column selected, only the flag is set; the reload
     * waits for onFragmentResume.
     */
    @Subscribe
    public void onEventMainThread(DownloadCenter event) {
        if(event == null || event.getViewState() != 37 || ListUtils.isEmpty(thinkItems)){
            return;
        }
        if ("3".equals(thinkItems.get(index).oType)) {
            if(!refreshDownload){
                refreshDownload = true;
            }
        }
    }

    /**
     * True only when columns are loaded and the current column has oType "3".
     */
    public boolean isDownload() {
        if (!ListUtils.isEmpty(thinkItems) && "3".equals(thinkItems.get(index).oType)) {
           return true;
        }
        return false;
    }

    /**
     * Reloads only network columns; a download column, or an empty column list, is left untouched.
     */
    private void requestData() {
        if (!ListUtils.isEmpty(thinkItems) && "1".equals(thinkItems.get(index).oType)) {
            thinkRequest();
        }
    }

    /**
     * Undoes the EventBus and login registrations made in createView and initUI, and cancels the
     * reward dialog if it is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().removeLoginStatusChangeListener(loginListener);
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.cancel();
            rewardDialog = null;
        }
    }
}
