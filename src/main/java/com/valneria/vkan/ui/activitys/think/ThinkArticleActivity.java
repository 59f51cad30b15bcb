/*
 * Shows one "think" article in a WebView loaded from the THINK_DETAIL address with the id passed
 * in the intent, and wires a bottom bar for comments, sharing, recording the article into a
 * magazine and text size. After each page finishes, the activity calls the page's getData()
 * script; the page answers through the "control" JavaScript interface with JSON that is parsed
 * into share data, title, comment count and an action. Those fields then drive the share button,
 * the record flow and the comment badge. Text size is a level from 0 to 3 stored under
 * "think_text_zoom" and mapped to 90, 100, 110 or 130 percent. initView depends on setContentView
 * having already created the views and the WebView.
 */
package com.valneria.vkan.ui.activitys.think;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DensityUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.RecordMagazineResEntity;
import com.valneria.vkan.domain.thinktank.ThinkDetailJsonRes;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.MagazineRecordAdapter;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.RangeBar;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：思考详情
 */
@Deprecated
public class ThinkArticleActivity extends BaseSwipeBackActivity implements OnClickListener {

    private RelativeLayout rl_title;
    private RelativeLayout menuLayout;
    private LinearLayout progressBar;
    private TextView tv_title;
    private MaterialBadgeTextView bv_msgCount;
    /**
     * Hosts the WebView built in code, so onDestroy can detach it before destroying it.
     */
    private FrameLayout viewParent;

    private LinearLayout rl_comment;    // 评论
    private LinearLayout rl_payTour;    // 分享
    private LinearLayout rl_record;     // 收藏
    private LinearLayout rl_setFont;    // 字体大小

    private ImageView iv_back;
    private ImageView iv_payTour;
    private ImageView iv_record;
    /**
     * Built with the application context and added to viewParent; set to null in onDestroy, which
     * is why the page-data callback checks it for null.
     */
    private ObservableWebView mWebView;

    /**
     * Created lazily by setFont on the first font tap and reshown on later taps.
     */
    private BottomSheetDialog fontDialog;
    /**
     * Built once on the first share tap that has share data, then only reshown.
     */
    private ShareDialog shareDialog;
    /**
     * Record picker built by doRecord on the first record tap; later taps reshow the same dialog.
     */
    private Dialog mDialog;

    /**
     * Comes from the "article_id" extra; used as the page query id, the GET_MAGAZINE id and the
     * article_id when recording.
     */
    private String thinkId;
    private String label;
    private String thinkTitle;
    /**
     * Magazine chosen in the picker; null or empty means no choice, and confirm then shows a hint
     * instead of posting.
     */
    private String selectId;    // 选择的微刊id

    /**
     * Latest comment count, taken from the page data or from the comment screen's result; 99 and
     * above shows as "99+".
     */
    private int commentNum;
    /**
     * Text-size level read once in initWebView; the default level 1 gives 100 percent.
     */
    private int textZoom;
    /**
     * Null until page data arrives; while it stays null the share tap does nothing.
     */
    private ShareDomain mShare;
    /**
     * First action from the page data; when set, the picker's confirm posts to it instead of
     * RECORD_MAGAZINE.
     */
    private ActionDomain thinkAction;

    private MagazineRecordAdapter mRecordAdapter;
    /**
     * Magazines fetched by doRecord; picker positions index into this list.
     */
    private List<MagazineEntity> recordMagazines;
    /**
     * One map shared by every request here, cleared before each fill so only one request's values
     * are present.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Request code for the comment screen, matched in onActivityResult.
     */
    private static final int COMMENT = 0x34;
    private long mInArticle;

    /**
     * Puts the id under "article_id", the key intentData reads back.
     */
    public static void startActivity(final Context ctx, final String sId) {
        Intent intent = new Intent(ctx, ThinkArticleActivity.class);
        intent.putExtra("article_id", sId);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        mInArticle = SystemClock.currentThreadTimeMillis();
        thinkId = getIntent().getStringExtra("article_id");
        // A null or empty id finishes the activity and returns false, since there is no page to
        // load without it.
        if (StringUtils.isEmpty(thinkId)) {
            finish();
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The WebView is not inflated from the layout; it is created here and added to fill
        // viewParent, and initView configures and loads it later.
        setContentView(R.layout.activity_think_detail);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bv_msgCount = (MaterialBadgeTextView) findViewById(R.id.bv_msgCount);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);

        rl_comment = (LinearLayout) findViewById(R.id.rl_comment);
        rl_payTour = (LinearLayout) findViewById(R.id.rl_payTour);
        rl_record = (LinearLayout) findViewById(R.id.rl_record);
        rl_setFont = (LinearLayout) findViewById(R.id.rl_setFont);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_payTour = (ImageView) findViewById(R.id.iv_payTour);
        iv_record = (ImageView) findViewById(R.id.iv_record);

        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        initWebView();
        setListener();
        // For an id "abc" the request goes to the THINK_DETAIL address with "?id=abc" appended,
        // sent with the headers HttpService provides.
        String Url = RelConfig.getUrl(RelConfig.THINK_DETAIL) + String.format("?id=%s", thinkId);
        mWebView.loadUrl(Url, HttpService.getHeader());
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // fits it to the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // 支持缩放
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 自动加载图片
        setting.setLoadsImagesAutomatically(true);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // lollipop
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes InJavaScript to page scripts as window.control; ObjcCallback is the entry point
        // the page data arrives through.
        mWebView.addJavascriptInterface(new InJavaScript(), "control");
        // Stored level, default 1; a value outside 0 to 3 matches no case and leaves the WebView's
        // own default text zoom.
        textZoom = SharePresHelper.getSharedPreferences(App.context, "think_text_zoom", 1);
        switch (textZoom) {
        case 0:
            setting.setTextZoom(90);
            break;
        case 1:
            setting.setTextZoom(100);
            break;
        case 2:
            setting.setTextZoom(110);
            break;
        case 3:
            setting.setTextZoom(130);
            break;
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same host as THINK_DETAIL load in this view, other http and https
                // links go to an outside app through ACTION_VIEW and are dropped when no app can
                // take them; every branch returns true, so the WebView never navigates on its own.
                boolean ret = true;
                if (url.startsWith("http")) {
                    if (isArticleHost(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                } else {
                    // Non-http schemes stop the current load and report the URL as handled.
                    view.stopLoading();
                    ret = true;
                }
                return ret;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The framework's default for this overload passes the URL string to the overload
                // above, so both entry points follow the same host rules.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the page's getData() after every finished page; its reply comes back
                // through control.ObjcCallback.
                mWebView.loadUrl("javascript:getData()");
                ViewUtils.viewGone(progressBar);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading view shows for any progress below 100 and hides at 100;
                // onPageFinished hides it as well.
                if (newProgress == 100) {
                    ViewUtils.viewGone(progressBar);
                } else {
                    ViewUtils.viewVisible(progressBar);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // Consuming long clicks stops the WebView's default long-press behaviour such as text
        // selection.
        mWebView.setOnLongClickListener(v -> true);
    }

    /**
     * Compares the host of url with the host of THINK_DETAIL, ignoring case, so a host that
     * differs only in letter case still matches. A null url, or one with no host part, returns
     * false. Used both to route link clicks and to drop page data once the view has moved off the
     * article host.
     */
    private boolean isArticleHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(RelConfig.getUrl(RelConfig.THINK_DETAIL)).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    private void setListener()
    {
        iv_back.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_payTour.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_setFont.setOnClickListener(this);
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    public void onClick(View v) {
        // Taps arriving in quick succession are ignored, so a double tap cannot open two screens
        // or send two requests.
        if (CommonUtils.isFastClick())
        {
            return;
        }

        switch (v.getId()) {
        case R.id.iv_back: // 返回
            finish();
            break;
        case R.id.rl_comment: // 评论
            // Started for a result with COMMENT, so the count the comment screen returns can
            // refresh the badge.
            ArticleCommentActivity.startForResult(ctx, thinkId, ArticleCommentActivity.Type.THINK, COMMENT);
            break;
        case R.id.rl_payTour: // 分享
            // The dialog is built with the share data present at the first tap and afterwards only
            // reshown.
            if (!CheckHelper.isNull(mShare)) {
                if (CheckHelper.isNull(shareDialog)) {
                    shareDialog = new ShareDialog.Builder(this).setShareData(mShare).create();
                    shareDialog.show();
                } else if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
            break;
        case R.id.rl_record: // 收藏
            // Recording requires a logged-in user. A non-zero only_magazine_id posts straight to
            // that magazine; otherwise the first tap builds and fills the picker, and later taps
            // reset its selection and reshow it.
            if (MyViewTool.checkLoginStatus(ctx)) {
                int only_magazine_id = UserManager.getInstance().getUserDomain().only_magazine_id;
                if (only_magazine_id != 0) {
                    doOnlyRecord(only_magazine_id);
                }
                else if (CheckHelper.isNull(mDialog)) {
                    doRecord();
                }
                else if (!mDialog.isShowing()) {
                    initRecordView();
                    mDialog.show();
                }
            }
            break;
        case R.id.rl_setFont: // 字体大小
            // The font sheet is built on the first tap and reshown afterwards.
            if(fontDialog != null)
            {
                if(!fontDialog.isShowing())
                    fontDialog.show();
            }
            else
                setFont();
            break;
        default:
            break;
        }
    }

    private void doRecord() {
        // Builds a bottom dialog 460dp tall listing the user's magazines from GET_MAGAZINE, with a
        // confirm button that records the article into the one selected.
        mDialog = new Dialog(ctx, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_article_record, null);
        final LinearLayout mProgress = (LinearLayout) dialogView.findViewById(R.id.mProgress);
        TextView tv_titleMessage = (TextView) dialogView.findViewById(R.id.tv_titleMessage);
        RecyclerView recyRecord = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        Window window = mDialog.getWindow();
        // A fully transparent background lets the inflated layout draw its own shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(), 460.0F));
        recyRecord.setLayoutManager(new LinearLayoutManager(this));
        recyRecord.setHasFixedSize(false);
        recyRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecordAdapter = new MagazineRecordAdapter(ctx);
        recyRecord.setAdapter(mRecordAdapter);
        mProgress.setVisibility(View.VISIBLE);
        ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.GET_MAGAZINE);
        // Cleared first because the map is shared with the other requests here.
        params.clear();
        params.put("id", thinkId);
        HttpService.doHttp(RecordMagazineResEntity.class, mAction, params, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                mProgress.setVisibility(View.GONE);
                RecordMagazineResEntity recordDomain = (RecordMagazineResEntity) result;
                // A null result leaves the list empty; the progress view is hidden either way.
                if (recordDomain != null) {
                    recordMagazines = recordDomain.data.magazine_list;
                    // The prompt names the article only once the page has supplied its title.
                    if (!StringUtils.isEmpty(thinkTitle)) {
                        String sText = "把文章《" + thinkTitle + "》加入到我的收藏";
                        tv_titleMessage.setText(sText);
                    }
                    initRecordView();
                }
            }

            @Override
            public void onFail(String err) {
                mProgress.setVisibility(View.GONE);
                ToastSingle.showToast(getApplicationContext(), err);
            }
        });

        mRecordAdapter.setOnItemClickListener(new MagazineRecordAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the fetched list are ignored.
                if(position < 0 || position >= recordMagazines.size())
                    return;
                MagazineEntity entity = recordMagazines.get(position);
                selectId = entity.id;

                // 单选：切换当前项，取消其他已选项
                ArrayList<Boolean> isSelected = mRecordAdapter.getIsSelected();
                // Tapping toggles the item; if it ends unselected, selectId is cleared. The loop
                // then clears the first other selected item and stops, which keeps at most one
                // selected while that already held. With [true, false, false], tapping index 2
                // gives [true, false, true] and then [false, false, true], and selectId becomes
                // item 2's id; tapping index 2 again clears it and selectId becomes null.
                isSelected.set(position, !isSelected.get(position));
                if (!isSelected.get(position)) {
                    selectId = null;
                }
                for (int i = 0; i < isSelected.size(); i++)
                    if (isSelected.get(i) && i != position) {
                        isSelected.set(i, false);
                        break;
                    }
                mRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a chosen magazine; otherwise only a hint is shown.
                if (!StringUtils.isEmpty(selectId)) {
                    params.clear();
                    params.put("article_id", thinkId);
                    params.put("magazine_id", selectId);
                    mProgress.setVisibility(View.VISIBLE);
                    // Recording from the picker posts to the first action from the page data, or
                    // to the fixed RECORD_MAGAZINE endpoint when the page gave none.
                    ActionDomain recordAction = thinkAction != null ? thinkAction : RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE);
                    HttpService.doHttp(HttpResultDomain.class, recordAction, params, new HttpCallBack() {

                        @Override
                        public void onSuccess(Object result) {
                            mProgress.setVisibility(View.GONE);
                            HttpResultDomain bean = (HttpResultDomain) result;
                            String toast = bean.info;
                            if (!StringUtils.isEmpty(toast)) {
                                ToastSingle.showToast(getApplicationContext(), toast);
                            } else {
                                ToastSingle.showToast(getApplicationContext(), "文章收录成功~");
                            }
                            // The dialog is dismissed on success and on failure but kept, so the
                            // next record tap reshows it through initRecordView.
                            mDialog.dismiss();
                        }

                        @Override
                        public void onFail(String err) {
                            mProgress.setVisibility(View.GONE);
                            ToastSingle.showToast(getApplicationContext(), err);
                            mDialog.dismiss();
                        }
                    });
                } else {
                    ToastSingle.showToast(getApplicationContext(), "您还没有选择微刊哦~");
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Records straight into the user's single magazine, always through the fixed RECORD_MAGAZINE
     * action and with the activity's own progress dialog; for an id of 42 the magazine_id
     * parameter is "42".
     */
    private void doOnlyRecord(int magazineId) {
        params.clear();
        params.put("article_id", thinkId);
        params.put("magazine_id", Integer.toString(magazineId));
        showDialog();
        // The server's info text is shown when present, otherwise a fixed success message.
        HttpService.doHttp(HttpResultDomain.class, RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE), params, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                HttpResultDomain bean = (HttpResultDomain) result;
                String msg = bean.info;
                if (!StringUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast("文章收录成功~");
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                showToast(err);
            }
        });
    }

    private void initRecordView() {
        // Does nothing for a null or empty list; otherwise preselects the first magazine's id and
        // hands the list to the adapter. Called after each fetch and on every reopen, so selectId
        // starts from the first magazine each time.
        if (!ListUtils.isEmpty(recordMagazines)) {
            selectId = recordMagazines.get(0).id;
            mRecordAdapter.updateContent(recordMagazines);
        }
    }

    private void setFont() {
        // Builds the bottom sheet whose RangeBar has one position per text-size level 0 to 3 and
        // shows it with the current level selected. Every slider move saves the level and applies
        // it to the page immediately; there is no confirm step, and cancel only closes the sheet.
        fontDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_font, null);
        fontDialog.setContentView(dialogView);

        RangeBar rangeBar = (RangeBar) dialogView.findViewById(R.id.rangeBar);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView textSmall = (TextView) dialogView.findViewById(R.id.textSmall);
        TextView textNormal = (TextView) dialogView.findViewById(R.id.textNormal);
        TextView textLarge = (TextView) dialogView.findViewById(R.id.textLarge);
        TextView textLargest = (TextView) dialogView.findViewById(R.id.textLargest);

        rangeBar.setPosition(textZoom);
        // Only the label for the current level is visible; the others are made invisible rather
        // than gone, so the labels keep their places.
        switch (textZoom) {
            case 0:
                ViewUtils.viewVisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            case 1:
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewVisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            case 2:
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewVisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            case 3:
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewVisible(textLargest);
                break;
        }

        rangeBar.setOnRangeBarListener(position -> {
            // Saved before it is applied, so the next time this screen runs initWebView starts at
            // the same level.
            SharePresHelper.setEditor(getApplicationContext(), "think_text_zoom", position);
            switch (position) {
                case 0:
                    ViewUtils.viewVisible(textSmall);
                    ViewUtils.viewInvisible(textNormal);
                    ViewUtils.viewInvisible(textLarge);
                    ViewUtils.viewInvisible(textLargest);
                    mWebView.getSettings().setTextZoom(90);
                    break;
                case 1:
                    ViewUtils.viewInvisible(textSmall);
                    ViewUtils.viewVisible(textNormal);
                    ViewUtils.viewInvisible(textLarge);
                    ViewUtils.viewInvisible(textLargest);
                    mWebView.getSettings().setTextZoom(100);
                    break;
                case 2:
                    ViewUtils.viewInvisible(textSmall);
                    ViewUtils.viewInvisible(textNormal);
                    ViewUtils.viewVisible(textLarge);
                    ViewUtils.viewInvisible(textLargest);
                    mWebView.getSettings().setTextZoom(110);
                    break;
                case 3:
                    ViewUtils.viewInvisible(textSmall);
                    ViewUtils.viewInvisible(textNormal);
                    ViewUtils.viewInvisible(textLarge);
                    ViewUtils.viewVisible(textLargest);
                    mWebView.getSettings().setTextZoom(130);
                    break;
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialog.dismiss();
            }
        });
        fontDialog.setCanceledOnTouchOutside(true);
        fontDialog.show();
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only COMMENT is handled, and the result code is not checked, so any returned Intent
        // updates the badge. A returned "120" gives 120 and shows "99+", "5" shows "5", and "0"
        // hides the badge.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COMMENT:
                if (data != null) {
                    // The comment screen sends the article's total comment count, as a String.
                    String tempCount = data.getStringExtra("extra_data_vkan");
                    if (bv_msgCount != null) {
                        try {
                            commentNum = Integer.parseInt(tempCount);
                        } catch (Exception e) {
                            // Null, empty or non-numeric: the count stays as it is.
                        }
                        if (commentNum > 0) {
                            bv_msgCount.setVisibility(View.VISIBLE);
                            if (commentNum >= 99) {
                                bv_msgCount.setText("99+");
                            } else {
                                bv_msgCount.setText(String.valueOf(commentNum));
                            }
                        } else {
                            bv_msgCount.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the base class's transition for this screen, using the mode from the method
        // below.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    /*** 网页通过 "control" 调用的接口 ****/
    final class InJavaScript extends VkanWebView.JavaScriptInterFace {
        // 接收网页返回数据
        @JavascriptInterface
        public void ObjcCallback(final String sData) {
            // Empty data is ignored.
            if (!StringUtils.isEmpty(sData)) {
                // With no subscribeOn, the JSON is parsed on the calling bridge thread; observeOn
                // moves onNext to the main thread, where views can be touched. When parsing yields
                // null nothing is emitted, and any exception thrown in subscribe reaches the empty
                // onError.
                Observable.create(new ObservableOnSubscribe<ThinkDetailJsonRes>() {
                    @Override
                    public void subscribe(ObservableEmitter<ThinkDetailJsonRes> e) throws Exception {
                        ThinkDetailJsonRes bean = GsonUtils.toDomain(sData, ThinkDetailJsonRes.class);
                        if (bean != null) {
                            e.onNext(bean);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ThinkDetailJsonRes>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ThinkDetailJsonRes entity) {
                                // Skips the update when the view has been destroyed or the current
                                // page is no longer on the article host.
                                if (mWebView == null || !isArticleHost(mWebView.getUrl())) {
                                    return;
                                }
                                mShare = entity.share;
                                thinkTitle = entity.article_title;
                                label = entity.label;
                                // Without share data the share button is dimmed and disabled;
                                // without a title the record button is. Nothing in this class
                                // enables them again.
                                if (CheckHelper.isNull(mShare)) {
                                    iv_payTour.setAlpha(0.7f);
                                    rl_payTour.setEnabled(false);
                                }
                                if (StringUtils.isEmpty(thinkTitle)) {
                                    iv_record.setAlpha(0.7f);
                                    rl_record.setEnabled(false);
                                }
                                String comment = entity.comment_count;
                                if (!StringUtils.isEmpty(comment)) {
                                    // A count of "15" shows "15"; "150" shows "99+".
                                    commentNum = Integer.parseInt(comment);
                                    if (commentNum > 0) {
                                        ViewUtils.viewVisible(bv_msgCount);
                                        if (commentNum >= 99) {
                                            bv_msgCount.setText("99+");
                                        } else {
                                            bv_msgCount.setText(comment);
                                        }
                                    } else {
                                        ViewUtils.viewGone(bv_msgCount);
                                    }
                                }
                                List<ActionDomain> mActions = entity.actions;
                                // Only the first action is kept; the picker's confirm posts to it.
                                if (!ListUtils.isEmpty(mActions)) {
                                    thinkAction = mActions.get(0);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected void onDestroy() {
        // Dialogs still on screen are cancelled before the activity goes away, so their windows
        // are not left attached.
        super.onDestroy();
        if(fontDialog != null && fontDialog.isShowing())
        {
            fontDialog.cancel();
            fontDialog = null;
        }
        if(shareDialog != null && shareDialog.isShowing())
        {
            shareDialog.cancel();
            shareDialog = null;
        }
        if (mWebView != null) {
            // The WebView is detached before destroy(), and the field is cleared so a late page
            // callback stops at its null check.
            viewParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
