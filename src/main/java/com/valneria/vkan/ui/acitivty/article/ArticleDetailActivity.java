/*
 * Shows one article in a WebView and the actions around it. The id and any URLs come from the
 * intent. loadInitData then fetches the article detail and picks the normal or reading-mode URL
 * from readPri, and the reply's actions list supplies the links that the comment, collect, share
 * and read-report requests later look up. A ViewFlipper holds artWebView and a lazily inflated
 * modeWebView, so the mode button flips between the two pages. The title and bottom bars slide
 * away on upward scrolls. A popup lists the magazines that hold the article, and a bottom dialog
 * adds it to one of the user's own. initWebView and loadWebViewUrl call readPri.equals, so
 * intentData must first normalise readPri to a non-null string.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.CommonUtils;
import com.valneria.vkan.comm.uitl.DensityUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.NetUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.model.ArticleDetailEntity;
import com.valneria.vkan.model.ArticleDetailResEntity;
import com.valneria.vkan.model.ImageInfoEntity;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.model.RecordMagazineResEntity;
import com.valneria.vkan.support.observablescrollview.ObservableScrollViewCallbacks;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.support.observablescrollview.ScrollState;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.MagazineListAdapter;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.MagazineRecordAdapter;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.view.BadgeView;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyInfoDialog;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseSwipeBackActivity implements ShareDialogWithoutReport.DialogClick, View.OnClickListener {
    /**
     * Built anew on every share tap, with handler as the target for its result messages.
     */
    private ShareDialogWithoutReport shareDialog;
    /**
     * mAction is the detail request made in intentData; habitAction is looked up from actions only
     * when ReadMonitor reports on exit.
     */
    private ActionDomain mAction, habitAction;//文章操作
    /**
     * These start from intent extras and are overwritten by the server reply in loadInitData;
     * readModeUrl may stay empty when the article has no reading mode.
     */
    String articleId, articleUrl, readModeUrl;
    /**
     * "1" prefers the normal page, "2" the reading page, and "" means unknown until loadInitData
     * fills it from article.read_pri; setReadModeView also uses it to pick flip animations.
     */
    private String readPri; //阅读模式（1普通模式,2阅读模式）
    /**
     * Kept as a string; if it is empty, updateTitle leaves the title blank and attaches no popup.
     */
    private String source_count;//引用微刊数
    private List<MagazineEntity> magazineList;
    /**
     * Null until the detail reply arrives, so a link lookup made before then has nothing to
     * search.
     */
    List<ActionDomain> actions;//文章操作集合
    /**
     * Which page the visible WebView holds; initWebView reads it to choose image blocking and the
     * JS bridge, so it is flipped before a new view is set up.
     */
    private int readMode = 1;//页面阅读模式  1普通模式,2阅读模式
    /**
     * Created on the first title tap by doMagazineList and reused afterwards; later taps only show
     * or dismiss it.
     */
    private PopupWindow magazinesWindow;
    private ImageView iv_back, iv_share, iv_spanner, iv_comment, iv_record, iv_readMode;
    private RelativeLayout menuLayout;//底部
    /**
     * Cover-sized params from initLayoutParams: Constants cover width and height converted from dp
     * to px, with a 10 dp right margin.
     */
    private LinearLayout.LayoutParams params;
    private TextView tv_title, tv_titleMessage, tv_confirm;
    private RelativeLayout rl_title;
    ShareDomain shareDomain;
    private RecyclerView mRecyclerView, recyRecord;
    private MagazineListAdapter mAdapter;
    private MagazineRecordAdapter mRecordAdapter;
    /**
     * Filled by the collect-list reply; a magazine made on the create screen is appended in
     * onActivityResult.
     */
    private List<MagazineEntity> recordMagazines;
    /**
     * Inflated only on the first mode toggle, which creates modeWebView; a ViewStub can be
     * inflated once.
     */
    private ViewStub readModeView;
    private LinearLayout progressBar, recordProgress;
    /**
     * Collect dialog built once by doRecord; later taps of the collect button only reset the
     * selection and show it again.
     */
    private Dialog mDialog;
    /**
     * artWebView always exists; modeWebView stays null until the first toggle, which is how
     * setReadModeView tells a first switch from a later one.
     */
    private ObservableWebView artWebView, modeWebView;
    private ViewFlipper viewFlipper;
    private ArticleDetailEntity article;
    private ArticleDetailResEntity resultDomain;
    /**
     * Starts from the server count, is adjusted by the comment screen's result, and is handed back
     * to the caller in finish.
     */
    private int comment_count;
    private BadgeView bv_msgCount;
    private RecordMagazineResEntity recordDomain;
    /**
     * Empty string means nothing is picked; the confirm button refuses to send in that case.
     */
    private String selectMagazineId;//当前选中的微刊id
    /**
     * Request codes that onActivityResult uses to tell the comment screen from the create-magazine
     * screen.
     */
    private static final int COMMENT = 52, CREATION = 53;
    /**
     * Passed as the request tag when the share count is reported; handleHttpResult receives it but
     * does nothing with it.
     */
    public static final int sShareSuccess = 49;
    /**
     * Appended to the WebView user agent after "vkan-app/".
     */
    private String versionName;
    private long time;
    /**
     * Must exist before the first loadWebViewUrl, which hands it to GrowingIO.trackWebView;
     * initView creates it before any page loads.
     */
    private WebChromeClient webChromeClient;
    private ReadMonitor readMonitor = new ReadMonitor();
    /**
     * Counts every http(s) navigation caught by shouldOverrideUrlLoading in either WebView; it is
     * sent as jump_count.
     */
    private int redirect = 0;
    /* 作者栏、点赞、订阅与加入微刊面板所用 */
    ScrollView scrollView;//文章外层滚动
    UserDomain author;//文章作者
    MagazineDomain magazine;//文章所属微刊
    ImageView praiseImage;//点赞图标，选中表示已赞
    /**
     * hideVkanPanel and addToVkan use this view and its animations, so it must be set before they
     * run.
     */
    View vkanListLayout;//加入微刊面板
    TranslateAnimation showAnimation, hideAnimation;//面板滑入、滑出
    long delayMillis = 300;//面板动画时长

    // 1：普通模式 2：阅读模式
    private static final int sDefault = 1;
    /**
     * Values stored in readMode; they match the "1"/"2" strings used in readPri.
     */
    private static final int sReadMode = 2;

    @Override
    protected boolean intentData() {
        // Without an article id there is nothing to show, so the screen closes and returns false.
        articleId = getIntent().getStringExtra(Constants.sExtraArticleId);
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return false;
        }
        readModeUrl = getIntent().getStringExtra(Constants.sReadModeUrl);
        articleUrl = getIntent().getStringExtra(Constants.sArticleUrl);
        readPri = getIntent().getStringExtra(Constants.sReadPri);
        // Replaces a missing value with "" so later readPri.equals calls cannot throw on null.
        if (StringUtils.isEmpty(readPri)) {
            readPri = "";
        }
        //文章详情接口
        mAction = RelConstants.getAction(Method.GET, RelConstants.sArticleDetail);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_spanner = (ImageView) findViewById(R.id.iv_spanner);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_readMode = (ImageView) findViewById(R.id.iv_readMode);
        artWebView = (ObservableWebView) findViewById(R.id.articleWebView);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        readModeView = (ViewStub) findViewById(R.id.loadModeWebView);
        viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
        bv_msgCount = (BadgeView) findViewById(R.id.bv_msgCount);
        // Hidden until updateTitle knows the comment count.
        bv_msgCount.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Scroll-gesture handling for the normal page; modeWebView gets the same callbacks in
        // setReadModeView.
        artWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // UP (content moving up, reader going further down) hides both bars; DOWN brings
                // them back. The state checks skip the call while the bars already sit at the
                // target, or are mid-animation.
                if (scrollState == ScrollState.UP) {
                    if (menuBarIsShown()) {
                        hideMenuBar(artWebView);
                    }
                } else if (scrollState == ScrollState.DOWN) {
                    if (menuBarIsHidden()) {
                        showMenuBar(artWebView);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Records when the screen was set up.
        time = System.currentTimeMillis();
        // Settings and clients are applied before any URL loads; initWebView relies on readPri
        // already being normalised by intentData.
        initWebView(artWebView);
        webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress overlay stays visible for any value below 100 and is hidden at 100;
                // onPageFinished hides it as well.
                if (newProgress != 100) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        // The detail request is asynchronous, so the block below may already load a page from the
        // intent URLs before the reply arrives.
        loadInitData();
        initLayoutParams();
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_readMode.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        // Only when the caller passed readPri is the page loaded at once. For "1" without a
        // reading URL, the toggle shows the plain icon and is disabled; loadInitData re-enables it
        // if the server supplies one.
        if (!StringUtils.isEmpty(readPri)) {
            if (readPri.equals("1")) {
                if (!StringUtils.isEmpty(articleUrl)) {
                    readMode = sDefault;
                    loadWebViewUrl(articleUrl, artWebView);
                    if (StringUtils.isEmpty(readModeUrl)) {
                        ImgUtils.loadResource(R.drawable.ic_readmode, iv_readMode);
                        iv_readMode.setEnabled(false);
                    } else {
                        ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                    }
                }
            } else if (readPri.equals("2")) {
                if (!StringUtils.isEmpty(readModeUrl)) {
                    readMode = sReadMode;
                    loadWebViewUrl(readModeUrl, artWebView);
                    ImgUtils.loadResource(R.drawable.ic_mode_turnon, iv_readMode);
                }
            }
        }
        // Shows the bars again when the reader reaches the bottom. Example: content height 2000 ×
        // scale 1.5 = 3000, view height 1200 + scrollY 1800 = 3000, so the gap is 0; a gap of 0.4
        // also truncates to 0.
        artWebView.setOnCustomScrollChangeListener(new ObservableWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                float webViewContentHeight = artWebView.getContentHeight() * artWebView.getScale();//webview的高度
                float webViewCurrentHeight = artWebView.getHeight() + artWebView.getScrollY();//当前webview的高度
                int scrollHeight = (int) (webViewContentHeight - webViewCurrentHeight);
                if (scrollHeight == 0) {
                    showMenuBar(artWebView);
                }
            }
        });
    }

    private void initLayoutParams() {
        // Converts the configured cover size from dp to pixels for this screen's density.
        int width = ViewTool.dip2px(ctx, Constants.sCoverWidth);
        int height = ViewTool.dip2px(ctx, Constants.sCoverHeight);
        params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = ViewTool.dip2px(ctx, 10);
    }

    @Override
    protected void loadInitData() {
        Map<String, String> params = new HashMap<>();
        // The id is always set here, because intentData finishes the screen when it is empty.
        if (!TextUtils.isEmpty(articleId)) params.put("id", articleId);
        HttpService.doHttp(ArticleDetailResEntity.class, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                resultDomain = (ArticleDetailResEntity) result;
                // Status 1 with data is success; 2 means the article is gone; any other status
                // shows the server's message.
                if (resultDomain.api_status == 1 && resultDomain.data != null) {
                    // Stores the id in the persistent read list once; if the database write
                    // throws, the error is logged and the id still goes into the in-memory list,
                    // so this session won't retry it.
                    if (!App._context.readlist.contains(articleId)) {
                        try {
                            App._context.saveReadArticleList(articleId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        App._context.readlist.add(articleId);
                    }
                    article = resultDomain.data.article;
                    actions = resultDomain.data.actions;
                    magazineList = resultDomain.data.magazine_list;
                    shareDomain = resultDomain.data.share;
                    // Server values replace the intent values, so later requests and mode switches
                    // use the canonical id and URLs.
                    articleId = article.id;
                    articleUrl = article.url;
                    readModeUrl = article.read_mode_url;
                    source_count = resultDomain.data.source_magazine_count;
                    // comment_count must arrive as a decimal string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    comment_count = Integer.parseInt(resultDomain.data.comment_count);
                    // If readPri came from the intent, a page is already loading, so only the
                    // toggle is enabled when the server adds a reading URL. Otherwise readPri is
                    // taken from the article and the page is loaded now, by the same rules as
                    // initView.
                    if (!StringUtils.isEmpty(readPri)) {
                        if (readPri.equals("1")) {
                            //有阅读模式
                            if (!StringUtils.isEmpty(readModeUrl)) {
                                ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                                iv_readMode.setEnabled(true);
                            }
                        }
                    } else {
                        readPri = String.valueOf(article.read_pri);
                        if (!StringUtils.isEmpty(readPri)) {
                            if (readPri.equals("1")) {
                                if (!StringUtils.isEmpty(articleUrl)) {
                                    readMode = sDefault;
                                    loadWebViewUrl(articleUrl, artWebView);
                                    if (StringUtils.isEmpty(readModeUrl)) {
                                        ImgUtils.loadResource(R.drawable.ic_readmode, iv_readMode);
                                        iv_readMode.setEnabled(false);
                                    } else {
                                        ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                                        iv_readMode.setEnabled(true);
                                    }
                                }
                            } else if (readPri.equals("2")) {
                                if (!StringUtils.isEmpty(readModeUrl)) {
                                    readMode = sReadMode;
                                    loadWebViewUrl(readModeUrl, artWebView);
                                    ImgUtils.loadResource(R.drawable.ic_mode_turnon, iv_readMode);
                                }
                            }
                        }
                    }
                    // Runs only on success, once the magazine count and comment count are known.
                    updateTitle();
                } else if (resultDomain.api_status == 2) {
                    ToastSingle.showToast(ctx, "该文章已被删除");
                    // Status 2 means the article was removed, so the screen closes.
                    finish();//该文章已被删除，当前页面直接退出
                } else {
                    showToast(resultDomain.info);
                }
            }

            @Override
            public void onFail(String err) {
                // A failed request leaves the page empty, so the spinner is hidden and the error
                // is shown.
                progressBar.setVisibility(View.GONE);
                ToastSingle.showToast(ctx, err);
            }
        });
    }

    /**
     * 初始化webview
     */
    private void initWebView(WebView mWebView) {
        // Shared by both WebViews; the null guard covers a call made before modeWebView exists.
        if (CheckHelper.isNull(mWebView)) {
            return;
        }
        WebSettings setting = mWebView.getSettings();
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        // Appends an app marker and versionName to the stock user agent so pages can tell they run
        // inside the app.
        setting.setUserAgentString(setting.getUserAgentString() + " vkan-app/" + versionName);
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许使用js代码打开新窗口
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, whatever the app cache setting.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setDomStorageEnabled(true);//调用localstorage
        // Decided once per view, at setup. A reading view loads images at once and gets the
        // local_obj bridge that the injected script calls. A normal view blocks network images
        // until onPageFinished lifts the block, so text appears first. setReadModeView flips
        // readMode before calling this for modeWebView.
        if (readPri.equals("2") || readMode == sReadMode) {
            setting.setBlockNetworkImage(false);
            mWebView.addJavascriptInterface(new InJavaScript(), "local_obj"); // 注入js函数监听
        } else {
            setting.setBlockNetworkImage(true);//阻止网络图像
        }
        // Each finger lift counts as one scroll for ReadMonitor; returning false leaves the touch
        // to the WebView.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        readMonitor.scrollCount();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in the same view and counted in redirect. Any
                // other scheme is stopped. Both branches return true, so no link is handed to
                // another app.
                if (url.startsWith("http")) {
                    redirect++;
                    view.loadUrl(url);
                    return true;
                } else {
                    view.stopLoading();
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                // In reading mode, a script sets a 40px body font and 20px side padding, widens
                // images over 200px to 100%, and adds 10px below each image, then calls
                // local_obj.showSource.
                if (readPri.equals("2") || readMode == sReadMode) {
                    view.loadUrl("javascript:window.local_obj.showSource((function() {"
                            + "var mybody = document.getElementsByTagName('body')[0];"
                            + "mybody.style.fontSize = 40+'px';" + "mybody.style.paddingLeft = 20+'px';" + "mybody.style.paddingRight = 20+'px';"
                            + "var images =" + "document.getElementsByTagName('img');"
                            + "var len = images.length;" + "for(var i=0;i<len;i++){" + "if(images[i].width >200){" + "images[i].style.width='100%';"
                            + "}" + "images[i].style.paddingBottom=10+'px';"
                            + "}" + "})());");
                    view.getSettings().setBlockNetworkImage(false);
                    // The tip dialog appears each time a page finishes in reading mode, so a
                    // redirect that finishes another page shows it again.
                    showInfoDialog();
                } else {
                    // Lifts the image block set in initWebView now that the text has loaded.
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
                // Each finished page restarts ReadMonitor's clock and final URL, so read time runs
                // from the last finished page; Integer.valueOf throws if articleId is not numeric.
                readMonitor.inArticle(SystemClock.uptimeMillis(), url, Integer.valueOf(articleId));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Consuming long presses stops the WebView's default long-press handling, such as text
        // selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Reports reading stats before leaving; the hardware back key does the same in
                // onKeyDown.
                readMonitor.outArticle();
                finish();
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(ctx, ArticleCommentActivity.class);
                // The comment link comes from the detail reply's actions; the comment screen sends
                // back a count change, handled under COMMENT.
                ActionDomain action = RelConstants.getLinkAction(actions, RelConstants.GET_ARTICLE_COMMENT);
                intent.putExtra(Constants.sExtraActionList, action);
                intent.putExtra(Constants.sExtraArticleId, articleId);
                startActivityForResult(intent, COMMENT);
                break;
            case R.id.iv_record:
                // Collecting requires login. The first tap builds the dialog and fetches the list;
                // later taps reset the selection and reshow the existing dialog instead of
                // fetching again.
                if (Constants.sLogin) {
                    if (CheckHelper.isNull(mDialog)) {
                        doRecord();
                    } else {
                        if (!mDialog.isShowing()) {
                            initRecordView();
                            mDialog.show();
                        }
                    }
                } else {
                    AlertDlgHelper.show(ctx, "", "登录后方可进行操作", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx, RegisterActivity.class);
                            ctx.startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.iv_readMode:
                // The fast-click guard stops a double tap from flipping twice while the animation
                // runs; without a network, the new page could not load.
                if (!CommonUtils.isFastClick()) {
                    if (!NetUtils.isNetworkConnected(ctx)) {
                        ToastSingle.showToast(ctx, "当前网络不可用");
                    } else {
                        setReadModeView();
                    }
                }
                break;
            case R.id.iv_share:
                // Gives the dialog the share data from the detail reply; results come back as
                // handler messages 1, 0 or -1, and this activity's show/dismiss serve as its
                // DialogClick.
                shareDialog = new ShareDialogWithoutReport(shareDomain, ctx, handler);
                shareDialog.setDialogClick(this);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the collect dialog and fetches the user's magazines for this article, then wires item
     * selection, the create-magazine footer and the confirm button.
     */
    private void doRecord() {
        mDialog = new Dialog(ctx, R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_article_record, null);
        recyRecord = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        tv_titleMessage = (TextView) dialogView.findViewById(R.id.tv_titleMessage);
        tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        recordProgress = (LinearLayout) dialogView.findViewById(R.id.mProgress);
        Window window = mDialog.getWindow();
        // A transparent window background lets the layout's own shape show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomAnim);
        // Pinned to the bottom at full width and 460 dp tall, with the slide-up style.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(ctx, 460));
        recyRecord.setLayoutManager(new LinearLayoutManager(this));
        recyRecord.setHasFixedSize(false);
        recyRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecordAdapter = new MagazineRecordAdapter(ctx);
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.record_footer_layout, null);
        // The footer sits after the last magazine, so its position equals recordMagazines.size();
        // item clicks at that position are ignored below.
        mRecordAdapter.addFooter(footer);
        recyRecord.setAdapter(mRecordAdapter);
        recordProgress.setVisibility(View.VISIBLE);
        // The magazine-list link comes from the detail reply, so this needs loadInitData to have
        // succeeded.
        ActionDomain mAction = RelConstants.getLinkAction(actions, RelConstants.sGetMagazineList);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", articleId);
        HttpService.doHttp(RecordMagazineResEntity.class, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                recordProgress.setVisibility(View.GONE);
                recordDomain = (RecordMagazineResEntity) result;
                // Only the reply object is null-checked; data, the article and the list inside it
                // are read directly.
                if (!CheckHelper.isNull(recordDomain)) {
                    recordMagazines = recordDomain.data.magazine_list;
                    String title = recordDomain.data.article.title;
                    if (!StringUtils.isEmpty(title)) {
                        String sText = "把文章《" + title + "》收录到微刊";
                        tv_titleMessage.setText(sText);
                    }
                    initRecordView();
                }
            }

            @Override
            public void onFail(String err) {
                recordProgress.setVisibility(View.GONE);
                ToastSingle.showToast(ctx, err);
            }
        });
        mRecordAdapter.setOnItemClickListener(new MagazineRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection. Toggle the tapped item, then clear the first other selected
                // one. Example: 0 selected, tap 2 → 2 on, selectMagazineId = id of 2, 0 cleared.
                // Tap 2 again → off and the id becomes "". Stopping after one clear is enough
                // because at most one other can be on.
                if (position < recordMagazines.size()) {
                    MagazineEntity entity = recordMagazines.get(position);
                    ArrayList<Boolean> isSelected = mRecordAdapter.getIsSelected();
                    isSelected.set(position, !isSelected.get(position));
                    selectMagazineId = isSelected.get(position) ? entity.id : "";
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (isSelected.get(i) && i != position) {
                            isSelected.set(i, false);
                            break;
                        }
                    }
                    mRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Opens the create screen; the new magazine comes back under CREATION and is appended to
        // the list.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.findcreatevkan, null);
                Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
                startActivityForResult(intent, CREATION);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a picked magazine and a list reply; the add link comes from that reply's
                // own actions, not the article's.
                if (!StringUtils.isEmpty(selectMagazineId) && !CheckHelper.isNull(recordDomain)) {
                    List<ActionDomain> mActionList = recordDomain.data.actions;
                    ActionDomain mAction = RelConstants.getLinkAction(mActionList, RelConstants.sAddMagazine);
                    // Reuses the list request's map, so clearing it drops the earlier "id" entry
                    // before adding the two keys this call needs.
                    params.clear();
                    params.put("article_id", articleId);
                    params.put("magazine_id", selectMagazineId);
                    recordProgress.setVisibility(View.VISIBLE);
                    HttpService.doHttp(HttpResultDomain.class, mAction, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            recordProgress.setVisibility(View.GONE);
                            HttpResultDomain bean = (HttpResultDomain) result;
                            String toast = bean.info;
                            if (!StringUtils.isEmpty(toast)) {
                                ToastSingle.showToast(ctx, toast);
                            }
                            // The dialog closes on success and on failure alike; a new attempt
                            // starts again from the collect button.
                            mDialog.dismiss();
                        }

                        @Override
                        public void onFail(String err) {
                            recordProgress.setVisibility(View.GONE);
                            ToastSingle.showToast(ctx, err);
                            mDialog.dismiss();
                        }
                    });
                } else {
                    ToastSingle.showToast(ctx, "您还没有选择微刊哦~");
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Clears the picked id and refreshes the adapter, but only when there is a list; with an empty
     * list the old selection stays.
     */
    private void initRecordView() {
        if (!ListUtils.isEmpty(recordMagazines)) {
            selectMagazineId = "";
            mRecordAdapter.updateContent(recordMagazines);
        }
    }

    @Override
    protected void setUI() {
    }

    /**
     * Sets the title to "N本微刊收藏" with a dropdown arrow, and sets the comment badge.
     */
    private void updateTitle() {
        if (StringUtils.isEmpty(source_count)) {
            tv_title.setText("");
        } else {
            String content_source = source_count + "本微刊收藏";
            tv_title.setText(content_source);
            iv_spanner.setVisibility(View.VISIBLE);
            // The first tap builds and shows the popup; later taps toggle it. The arrow turns down
            // on show, and the popup's dismiss listener turns it back up.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CheckHelper.isNull(magazinesWindow)) {
                        doMagazineList();
                        rotateAnimDown(iv_spanner);
                    } else {
                        if (magazinesWindow.isShowing()) {
                            magazinesWindow.dismiss();
                        } else {
                            magazinesWindow.showAsDropDown(rl_title);
                            rotateAnimDown(iv_spanner);
                        }
                    }
                }
            });
        }
        // Caps the badge text: 7 shows "7", 100 or more shows "99+", and 0 or fewer hides the
        // badge.
        if (comment_count > 0) {
            bv_msgCount.setVisibility(View.VISIBLE);
            if (comment_count >= 100) {
                bv_msgCount.setText("99+");
            } else {
                bv_msgCount.setText(String.valueOf(comment_count));
            }
        } else {
            bv_msgCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the popup of magazines holding this article and shows it under the title bar. The
     * layout is inflated on every call but used only while the window is null, so the popup is
     * built once.
     */
    private void doMagazineList() {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.magazines_layout, null);
        if (CheckHelper.isNull(magazinesWindow)) {
            mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mAdapter = new MagazineListAdapter(ctx);
            mRecyclerView.setAdapter(mAdapter);
            if (!ListUtils.isEmpty(magazineList)) {
                // With 5 or more entries, the list gets a fixed 326 dp height so it scrolls inside
                // the popup instead of growing past the screen.
                if (magazineList.size() >= 5) {
                    int heightPx = DensityUtils.dip2px(ctx, 326);
                    final ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                    mParams.setMargins(0, 0, 0, 0);
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(mParams);
                    mRecyclerView.setLayoutParams(lParams);
                }
                mAdapter.updateContent(magazineList);
            }
            mAdapter.setOnItemClickListener(new MagazineListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Closes the popup before opening the magazine; the id is sent as an Integer,
                    // so Integer.valueOf throws on a non-numeric id.
                    if (magazinesWindow.isShowing()) {
                        magazinesWindow.dismiss();
                    }
                    MagazineEntity bean = magazineList.get(position);
                    Intent intent = new Intent(ctx, VkanMainActivity.class);
                    intent.putExtra(Constants.sExtraMagazineId, Integer.valueOf(bean.id));
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            magazinesWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(0);
            magazinesWindow.setBackgroundDrawable(cd);
            // Dims the activity window to alpha 0.8 while the popup shows; the dismiss listener
            // sets it back to 1.
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.8f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            // Focusable plus outside-touchable lets a tap outside, or the back key, close the
            // popup.
            magazinesWindow.setFocusable(true);
            magazinesWindow.setOutsideTouchable(true);
            magazinesWindow.setAnimationStyle(R.style.article_popup_anim);
            magazinesWindow.showAsDropDown(rl_title);
            magazinesWindow.update();
            magazinesWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rotateAnimUp(iv_spanner);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * 阅读模式切换
     */
    private void setReadModeView() {
        // The first toggle inflates modeWebView and loads the other mode's URL into it after 300
        // ms, so the flip animation runs first. Later toggles only flip between the two existing
        // views, with no reload. The second view always slides in from the right and the first
        // from the left.
        if (CheckHelper.isNull(modeWebView)) {
            if (readMode == sDefault) {
                readMode = sReadMode;
                // readMode is already flipped here, so initWebView sets up modeWebView for the
                // mode being switched to.
                readModeView.inflate();
                modeWebView = (ObservableWebView) findViewById(R.id.modeWebView);
                initWebView(modeWebView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_rightleft));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_rightleft));
                viewFlipper.showNext();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on handler after the flip delay; the icon changes only once the
                        // load has started.
                        loadWebViewUrl(readModeUrl, modeWebView);
                        ImgUtils.loadResource(R.drawable.ic_mode_turnon, iv_readMode);
                    }
                }, 300L);
            } else {
                readMode = sDefault;
                readModeView.inflate();
                modeWebView = (ObservableWebView) findViewById(R.id.modeWebView);
                initWebView(modeWebView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_rightleft));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_rightleft));
                viewFlipper.showNext();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty articleUrl leaves modeWebView blank, though the icon still
                        // switches.
                        if (!StringUtils.isEmpty(articleUrl)) {
                            loadWebViewUrl(articleUrl, modeWebView);
                        }
                        ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                    }
                }, 300L);
            }
            // Same bar hide/show behaviour as artWebView, because modeWebView is the visible view
            // after a switch.
            modeWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                }

                @Override
                public void onDownMotionEvent() {
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    if (scrollState == ScrollState.UP) {
                        if (menuBarIsShown()) {
                            hideMenuBar(modeWebView);
                        }
                    } else if (scrollState == ScrollState.DOWN) {
                        if (menuBarIsHidden()) {
                            showMenuBar(modeWebView);
                        }
                    }
                }
            });
            modeWebView.setOnCustomScrollChangeListener(new ObservableWebView.ScrollInterface() {
                @Override
                public void onSChanged(int l, int t, int oldl, int oldt) {
                    float webViewContentHeight = modeWebView.getContentHeight() * modeWebView.getScale();//网页的高度
                    float webViewCurrentHeight = modeWebView.getHeight() + modeWebView.getScrollY();//当前webview的高度
                    int scrollHeight = (int) (webViewContentHeight - webViewCurrentHeight);
                    if (scrollHeight == 0) {
                        showMenuBar(modeWebView);
                    }
                }
            });
        } else {
            // With exactly two children, showPrevious shows the other view, just as showNext
            // would. readPri decides which direction each move animates: for "1", the reading page
            // comes in from the right; for "2", the normal page does.
            if (readPri.equals("1")) {
                if (readMode == sDefault) {
                    readMode = sReadMode;
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_rightleft));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_rightleft));
                    viewFlipper.showPrevious();
                    ImgUtils.loadResource(R.drawable.ic_mode_turnon, iv_readMode);
                } else {
                    readMode = sDefault;
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_leftright));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_leftright));
                    viewFlipper.showPrevious();
                    ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                }
            } else if (readPri.equals("2")) {
                if (readMode == sDefault) {
                    readMode = sReadMode;
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_leftright));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_leftright));
                    viewFlipper.showPrevious();
                    ImgUtils.loadResource(R.drawable.ic_mode_turnon, iv_readMode);
                } else {
                    readMode = sDefault;
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.in_rightleft));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.out_rightleft));
                    viewFlipper.showPrevious();
                    ImgUtils.loadResource(R.drawable.ic_mode_turnoff, iv_readMode);
                }
            }
        }
    }

    /**
     * 向下旋转动画
     */
    public void rotateAnimDown(View view) {
        // Turns the arrow from 0° to 180° over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(300);
        animator.start();
    }

    /**
     * 向上旋转动画
     */
    public void rotateAnimUp(View view) {
        // Continues from 180° to 360°, which looks the same as the starting angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f).setDuration(300);
        animator.start();
    }

    /**
     * 加载web
     */
    private void loadWebViewUrl(String url, WebView view) {
        // Reading pages use GB2312 as the default text encoding, which WebView applies when a page
        // declares no charset.
        if (readPri.equals("2") || readMode == sReadMode) {
            WebSettings mSetting = view.getSettings();
            String encoding = mSetting.getDefaultTextEncodingName();
            if (!encoding.equals("GB2312")) {
                mSetting.setDefaultTextEncodingName("GB2312");
            }
        }
        // GrowingIO.trackWebView receives the shared chrome client, which carries the progress-bar
        // behaviour.
        GrowingIO.trackWebView(view, webChromeClient);
        // The single-argument URLDecoder.decode uses the platform default charset and turns "+"
        // into a space; for example "a%2Fb" becomes "a/b".
        String webUrl = URLDecoder.decode(url);
        // URLs containing one of three fixed host substrings are loaded with the extra headers
        // from Http2Service.getwebHeader; all others load plainly.
        if (webUrl.contains("reader.example") || webUrl.contains("reader-cn.example") || webUrl.contains("api-host.example")) {
            view.loadUrl(webUrl, Http2Service.getwebHeader());
        } else {
            try {
                view.loadUrl(webUrl);
            } catch (Exception e) {
                // A load that throws closes the screen after a toast.
                ToastSingle.showToast(ctx, "文章加载失败");
                finish();
            }
        }
    }

    /**
     * 阅读模式提示信息
     */
    private void showInfoDialog() {
        // A local dialog, separate from the collect-dialog field; setNotShowAgainOptionEnabled(0)
        // adds the "don't show again" box under key 0.
        final Dialog mDialog = new LovelyInfoDialog(ArticleDetailActivity.this)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                // This will add Don't show again checkbox to the dialog.
                .setNotShowAgainOptionEnabled(0).setSavedInstanceState(null).setTitle("提示:")
                .setMessage(R.string.info_message).show();
        // Auto-closes after 5 seconds; the check skips a dialog the user already closed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CheckHelper.isNull(mDialog) && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, 5000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment screen returns a change in count, not a total, so it is added to the number
        // on the badge.
        int changeCount = 0;
        switch (requestCode) {
            case COMMENT:
                if (!CheckHelper.isNull(data)) {
                    changeCount = data.getIntExtra(Constants.sExtraData, 0);
                    if (bv_msgCount != null) {
                        try {
                            // Starts from the badge text. If the text doesn't parse as a number,
                            // the count restarts from 0. Example: badge "5" with a change of 2
                            // gives 7.
                            comment_count = Integer.valueOf(bv_msgCount.getText().toString().trim());
                        } catch (Exception e) {
                            comment_count = 0;
                        }
                        comment_count = comment_count + changeCount;
                        if (comment_count > 0) {
                            bv_msgCount.setVisibility(View.VISIBLE);
                            if (comment_count >= 100) {
                                bv_msgCount.setText("99+");
                            } else {
                                bv_msgCount.setText(String.valueOf(comment_count));
                            }
                        } else {
                            bv_msgCount.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case CREATION:  //记录新增微刊
                if (!CheckHelper.isNull(data)) {
                    Bundle bundle = data.getExtras();
                    if (!CheckHelper.isNull(bundle)) {
                        // recordMagazines was filled by doRecord's reply. The adapter is refreshed
                        // only while the dialog shows; otherwise initRecordView updates it on the
                        // next open.
                        recordMagazines.add(instanceMagazine(bundle));
                        if (!CheckHelper.isNull(mDialog) && mDialog.isShowing()) {
                            mRecordAdapter.updateContent(recordMagazines);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a magazine from the create screen's extras; the bundle keys here must match the ones
     * that screen puts.
     */
    private MagazineEntity instanceMagazine(Bundle bundle) {
        MagazineEntity bean = new MagazineEntity();
        bean.id = bundle.getString("id");
        bean.img_id = bundle.getString("img_id");
        bean.subscribe_count = bundle.getString("subscribe_count");
        bean.article_count = bundle.getString("article_count");
        bean.title = bundle.getString("title");
        bean.description = bundle.getString("description");
        ImageInfoEntity imageBean = new ImageInfoEntity();
        imageBean.file_id = bundle.getString("file_id");
        imageBean.src = bundle.getString("src");
        bean.img_info = imageBean;
        return bean;
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 加入微刊面板滑出后隐藏
     */
    void hideVkanPanel() {
        vkanListLayout.startAnimation(hideAnimation);
        vkanListLayout.setVisibility(View.GONE);
    }

    /**
     * 收录本文的微刊列表
     */
    void loadVkanList() {
        // Reuses doMagazineList, which does nothing once the popup exists.
        doMagazineList();
    }

    /**
     * 把文章收录到所选微刊，如同收录对话框的确定
     */
    void addToVkan(MagazineDomain magazine) {
        // Sends the same two fields as the dialog's confirm, but resolves the add link from the
        // article's actions; the panel hides only on success, and a failure just shows the error.
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", articleId);
        params.put("magazine_id", String.valueOf(magazine.id));
        HttpService.doHttp(HttpResultDomain.class, RelConstants.getLinkAction(actions, RelConstants.sAddMagazine), params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                HttpResultDomain bean = (HttpResultDomain) result;
                if (!StringUtils.isEmpty(bean.info)) {
                    ToastSingle.showToast(ctx, bean.info);
                }
                hideVkanPanel();
            }

            @Override
            public void onFail(String err) {
                ToastSingle.showToast(ctx, err);
            }
        });
    }

    @Override
    public void show() {
        showDialog("分享中");
    }

    @Override
    public void dismiss() {
    }

    // 分享结果处理，成功时统计数据
    Handler handler = new Handler() {
        // Also used for the delayed mode-switch loads and the tip dialog's auto-close. Share
        // results arrive here: 1 = success, 0 = failure, -1 = cancel.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissDialog();
                    showToast("分享成功");
                    // On success, reports the share through the article's share link, tagged
                    // sShareSuccess, with this activity as the result listener.
                    HttpService
                            .doHttp(HttpResultDomain.class, RelConstants.getLinkAction(actions, RelConstants.ARTICLE_SHARE), ArticleDetailActivity.this,
                                    sShareSuccess);
                    break;
                case 0:
                    dismissDialog();
                    showToast("分享失败");
                    break;
                case -1:
                    dismissDialog();
                    showToast("分享取消");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
    }

    /**
     * Moves both bars back to translation 0.
     */
    private void showMenuBar(WebView mWebView) {
        moveTitleBar(rl_title, 0, mWebView);
        moveMenuBar(menuLayout, 0);
    }

    private void hideMenuBar(WebView mWebView) {
        // Moves the title up by its own height and the bottom menu down by its own height.
        moveTitleBar(rl_title, -rl_title.getHeight(), mWebView);
        moveMenuBar(menuLayout, menuLayout.getHeight());
    }

    private void moveTitleBar(final View view, float toTranslationY, final WebView mWebView) {
        // Skips starting an animator when the view is already at the target.
        if (ViewHelper.getTranslationY(view) == toTranslationY) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(view), toTranslationY).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Over 200 ms, moves the title and the WebView together and resizes the WebView
                // down to the screen bottom: height = -translationY + screenHeight - topMargin.
                // Example: screen 1920 and top margin 144 give 1920 with the title hidden at -144,
                // and 1776 with it shown.
                float translationY = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(view, translationY);
                ViewHelper.setTranslationY(mWebView, translationY);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                lp.height = (int) -translationY + getScreenHeight() - lp.topMargin;
                mWebView.requestLayout();
            }
        });
        animator.start();
    }

    private void moveMenuBar(final View view, float toTranslationY) {
        // Moves only the bottom menu; the page does not change size for it.
        if (ViewHelper.getTranslationY(view) == toTranslationY) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(view), toTranslationY).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(view, translationY);
            }
        });
        animator.start();
    }

    private boolean menuBarIsShown() {
        // An exact float comparison; mid-animation neither this nor menuBarIsHidden holds, so
        // scroll gestures during an animation trigger nothing.
        return ViewHelper.getTranslationY(rl_title) == 0;
    }

    private boolean menuBarIsHidden() {
        // True only after the hide animation reaches exactly minus the title height.
        return ViewHelper.getTranslationY(rl_title) == -rl_title.getHeight();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Steps back through web history first; only with no history left are the stats
            // reported and the screen closed.
            if (artWebView.canGoBack()) {
                artWebView.goBack();
                return true;
            } else {
                readMonitor.outArticle();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every exit returns comment_count with RESULT_OK, even the early finish in intentData,
        // where it is 0.
        Intent intent = new Intent();
        intent.putExtra(Constants.sExtraData, comment_count);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Each WebView is detached from its ViewFlipper parent before destroy; modeWebView exists
        // only after a mode switch.
        if (!CheckHelper.isNull(artWebView)) {
            ((ViewFlipper) artWebView.getParent()).removeView(artWebView);
            artWebView.removeAllViews();
            artWebView.destroy();
        }
        if (!CheckHelper.isNull(modeWebView)) {
            ((ViewFlipper) modeWebView.getParent()).removeView(modeWebView);
            modeWebView.removeAllViews();
            modeWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Object bound as local_obj in reading-mode views; the injected script calls showSource, which
     * does nothing with the value it receives.
     */
    final class InJavaScript {
        InJavaScript() {
        }

        @JavascriptInterface
        public void showSource(String html) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a share progress dialog left open when control returns from the share target.
        dismissDialog();
        // Page tracking is keyed by article id, matching onPageEnd in onPause.
        MobclickAgent.onPageStart("文章页：文章id=" + articleId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章页：文章id=" + articleId);
    }

    /**
     * Collects reading stats for one article: inArticle runs on each finished page, scrollCount on
     * each finger lift, and outArticle when leaving by back.
     */
    public class ReadMonitor {
        private int id;
        private String url;
        /**
         * An uptime clock value in ms, not wall-clock time, and it is sent as open_time.
         */
        private long startTime;
        /**
         * Never reset during the screen's life, so it counts touches across both pages.
         */
        private int count;

        public ReadMonitor() {
        }

        public void inArticle(long startTime, String url, int articleId) {
            this.id = articleId;
            this.url = url;
            this.startTime = startTime;
        }

        public void outArticle() {
            // setonEventValue gets the elapsed ms as an int. Example: startTime 10000 with exit at
            // 70000 gives 60000, the same value sent as read_time.
            setonEventValue(R.string.article_read_time, null, (int) (SystemClock.uptimeMillis() - startTime));
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            params.put("open_time", String.valueOf(startTime));
            params.put("read_time", String.valueOf((SystemClock.uptimeMillis() - startTime)));
            params.put("scroll_count", String.valueOf(count));
            params.put("jump_count", String.valueOf(redirect));
            params.put("final_url", url);
            // The report link comes from the detail reply; it is sent only if the link exists and
            // at least one touch was counted, and both outcomes are ignored.
            habitAction = RelConstants.getLinkAction(actions, RelConstants.USE_READ);
            if (!CheckHelper.isNull(habitAction) && count > 0) {
                HttpService.doHttp(HttpResultDomain.class, habitAction, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFail(String err) {
                    }
                });
            }
        }

        public void scrollCount() {
            // Called from the touch listener on every ACTION_UP in either WebView.
            count++;
        }
    }
}
