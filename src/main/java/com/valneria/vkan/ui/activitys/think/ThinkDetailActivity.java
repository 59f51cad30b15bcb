/*
 * Shows one article by its id in a WebView and wires the native bar under it to data the page
 * reports back. initView loads the detail URL, and onPageFinished calls the page's getData(). The
 * page answers through the "control" bridge, and ObjcCallback parses that JSON off the main
 * thread, then stores the share data, title, label, comment count and record action on the main
 * thread. The bar's handlers read that stored state: comment opens a screen for result, share
 * opens a share dialog, record files the article into a magazine, and the font sheet changes text
 * zoom. The base class must call setContentView before initView, because initView uses the WebView
 * and views that setContentView creates; finish reports the reading time.
 */
package com.valneria.vkan.ui.activitys.think;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.DensityUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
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
import com.valneria.vkan.ui.view.ExpandedBottomSheetDialog;
import com.valneria.vkan.ui.view.RangeBar;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;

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
 * A single onClick serves the back button and the four bar entries that setListener registers,
 * switching on the view id.
 */
public class ThinkDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    
    /**
     * Request code passed to ArticleCommentActivity.startForResult; onActivityResult matches it to
     * refresh the comment badge.
     */
    private static final int COMMENT = 0x34;
    
    /**
     * Elapsed-realtime timestamp taken in intentData; finish subtracts it from the current value,
     * so wall-clock changes do not affect the reported reading time.
     */
    private long mInArticle;
    private String label;
    private String thinkId;
    private String thinkTitle;
    /**
     * Stays null until the page callback supplies it; while it is null, the share entry is dimmed
     * and ignored.
     */
    private ShareDomain mShare;
    /**
     * First action listed by the page, used as the record endpoint in the magazine dialog; it
     * stays null if the page lists none.
     */
    private ActionDomain thinkAction;
    /**
     * One map reused by every request in this class; each path clears it before filling, so only
     * the current request's keys are present.
     */
    private Map<String, String> params = new HashMap<>();
    
    /**
     * Magazine id picked in the record dialog; null or empty means nothing is picked and the
     * confirm button refuses to post.
     */
    private String selectId;
    /**
     * Built on the first record tap by doRecord, then reused and only re-shown on later taps.
     */
    private Dialog mDialog;
    private MagazineRecordAdapter mRecordAdapter;
    private List<MagazineEntity> recordMagazines;
    
    /**
     * Real comment count, kept separately because the badge caps its text at "99+".
     */
    private int commentNum;
    private ShareDialog shareDialog;
    private BottomSheetDialog fontDialog;
    
    /**
     * Saved font-size index from 0 to 3, mapped to text zoom 90, 100, 110 and 130 percent in both
     * initWebView and setFont.
     */
    private int textZoom;
    
    /**
     * Puts the id under "article_id"; intentData finishes the activity at once if that extra is
     * missing or empty.
     */
    public static void startActivity(Context ctx, String sId) {
        Intent intent = new Intent(ctx, ThinkDetailActivity.class);
        intent.putExtra("article_id", sId);
        ctx.startActivity(intent);
    }
    
    /**
     * The start time is taken before the id check, so the early finish() on a missing id still
     * reports a reading event, with title and label null.
     */
    @Override
    protected boolean intentData() {
        mInArticle = SystemClock.elapsedRealtime();
        thinkId = getIntent().getStringExtra("article_id");
        if (StringUtils.isEmpty(thinkId)) {
            finish();
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Binds the layout's views; the WebView is not in the layout but is built in code and added to
     * viewParent, filling it.
     */
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_detail);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        tv_title = (TextView)findViewById(R.id.tv_title);
        bv_msgCount = (MaterialBadgeTextView) findViewById(R.id.bv_msgCount);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        
        rl_comment = (LinearLayout) findViewById(R.id.rl_comment);
        rl_payTour = (LinearLayout) findViewById(R.id.rl_payTour);
        rl_record = (LinearLayout) findViewById(R.id.rl_record);
        rl_setFont = (LinearLayout) findViewById(R.id.rl_setFont);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_payTour = (ImageView) findViewById(R.id.iv_payTour);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        
        // onDestroy removes this view from viewParent and destroys it, then nulls the field that
        // the bridge callback checks.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Example: thinkId "42" loads the THINK_DETAIL URL followed by "?id=42", with the headers from
     * HttpService.getHeader.
     */
    @Override
    protected void initView() {
        initWebView();
        setListener();
        String Url = RelConfig.getUrl(RelConfig.THINK_DETAIL)
        		+ String.format("?id=%s", thinkId);
        mWebView.loadUrl(Url, HttpService.getHeader());
    }
    
    /**
     * Configures the WebView before the first load: settings, the JS bridge, the saved zoom, and
     * the page and chrome clients.
     */
    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);
        /*
         * 将图片调整到适合webview的大小
         */
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /*
         * 设置js可以直接打开窗口，如window.open()，默认为false
         */
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);

        // From Ice Cream Sandwich on, the view renders on a hardware layer and loads images
        // automatically; older devices use a software layer and do not load images automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            setting.setLoadsImagesAutomatically(true);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setting.setLoadsImagesAutomatically(false);
        }
        
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content instead of blocking
            // all of it.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        // Page scripts reach InJavaScript as window.control; ObjcCallback is its only method
        // marked @JavascriptInterface.
        mWebView.addJavascriptInterface(new InJavaScript(), "control");

        // Defaults to index 1 (100%) when nothing is stored; a stored value outside 0 to 3 leaves
        // the WebView's default zoom in place.
        textZoom = SharePresHelper.getSharedPreferences(App.context, "think_text_zoom", 1);
        switch (textZoom) {
            case 0:setting.setTextZoom(90);break;
            case 1:setting.setTextZoom(100);break;
            case 2:setting.setTextZoom(110);break;
            case 3:setting.setTextZoom(130);break;
            default:break;
        }
        
        mWebView.setWebViewClient(new WebViewClient() {
            // webView内打开页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret;
                // http and https links load inside this same WebView and return true. Any other
                // scheme stops the current load and returns true, so the WebView does not load it.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    ret = true;
                } else {
                    view.stopLoading();
                    ret = true;
                }
                return ret;
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            
            // Runs for every page that finishes, including links followed inside the view; each
            // run asks the page for data again, which is why onNext checks the current URL.
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                mWebView.loadUrl("javascript:getData()");
                ViewUtils.viewGone(progressBar);
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            
            // Cancelling means a page with a certificate error does not load, and the progress bar
            // and data callback never arrive for it.
            @Override
            public void onReceivedSslError(WebView wv, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Only progress is handled here; the other overrides just defer to the default behaviour.
        mWebView.setWebChromeClient(new WebChromeClient() {
            
            /**
             * 获取网页的标题
             */
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            
            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }
            
            // 监听WEBVIEW的进度
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100; onPageFinished also hides it,
                // so either event clears it.
                if (newProgress == 100) {
                    ViewUtils.viewGone(progressBar);
                } else {
                    ViewUtils.viewVisible(progressBar);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 屏蔽长按弹出复制文本提示框
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * WebView calls bridge methods on its own background thread rather than the main thread, so
     * every view change is moved to the main thread with observeOn.
     */
    final class InJavaScript {
        /**
         * 解析思享会数据
         * 
         * @param sData
         */
        @JavascriptInterface
        public void ObjcCallback(final String sData){
            if (!StringUtils.isEmpty(sData)) {
                // Without subscribeOn, the JSON parse runs on the bridge thread that called
                // ObjcCallback.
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
                    public void onSubscribe(Disposable d) {}
                    
                    @Override
                    public void onNext(ThinkDetailJsonRes entity) {
                        // Drops the result if the activity was destroyed (mWebView null) or the
                        // view has navigated to another origin. isDetailPage compares only scheme,
                        // host and port, so another path on the same server still passes.
                        if (mWebView == null || !isDetailPage(mWebView.getUrl())) {
                            return;
                        }
                        mShare = entity.share;
                        thinkTitle = entity.article_title;
                        label = entity.label;
                        
                        // With no share data, the share entry is dimmed to 0.7 alpha and disabled;
                        // without a title the record entry is treated the same way.
                        if (CheckHelper.isNull(mShare)) {
                            iv_payTour.setAlpha(0.7f);
                            rl_payTour.setEnabled(false);
                        }
                        
                        if (StringUtils.isEmpty(thinkTitle)) {
                            iv_record.setAlpha(0.7f);
                            rl_record.setEnabled(false);
                        }
                        
                        // Example: "5" shows "5", "120" and "99" both show "99+", and "0" hides
                        // the badge; an empty string leaves the badge and commentNum unchanged.
                        String comment = entity.comment_count;
                        if (!StringUtils.isEmpty(comment)) {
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

                        // Only the first action is kept; an empty or missing list keeps whatever
                        // was stored before.
                        List<ActionDomain> mActions = entity.actions;
                        if (!ListUtils.isEmpty(mActions)) {
                            thinkAction = mActions.get(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
            }
        }
    }
    
    private boolean isDetailPage(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(RelConfig.getUrl(RelConfig.THINK_DETAIL));
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }
    
    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_payTour.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_setFont.setOnClickListener(this);
    }

    @Override
    protected void loadInitData() {
        
    }

    /**
     * isFastClick filters quick repeated taps before any handler runs.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        
            case R.id.iv_back: {
                ZhuGeUtils.setEvent(R.string.think_art_back, null);
                finish();
                break;
            }
            
            case R.id.rl_comment: {
                ZhuGeUtils.setEvent(R.string.think_art_comment, null);
                ArticleCommentActivity.startForResult(ctx, thinkId, 
                        ArticleCommentActivity.Type.THINK, COMMENT);
                break;
            }
            
            case R.id.rl_payTour: {
                // Early exit matching the disabled entry while the page has supplied no share
                // data.
                if (CheckHelper.isNull(mShare)) {
                    break;
                }
                ZhuGeUtils.setEvent(R.string.think_art_share, null);
                // Built once from the share data known at the first tap; later taps re-show the
                // same dialog if it is hidden.
                if (CheckHelper.isNull(shareDialog)) {
                    shareDialog = new ShareDialog.Builder(this)
                        .setShareData(mShare)
                        .create();
                    shareDialog.show();
                } else {
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
                break;
            }
            
            case R.id.rl_record: {
                // Continues only when checkLoginStatus returns true. A non-zero only_magazine_id
                // posts straight away with no dialog; otherwise the first tap builds the dialog
                // and loads the list, and later taps reuse it.
                if (MyViewTool.checkLoginStatus(ctx)) {
                    int only_magazine_id = UserManager.getInstance().getUserDomain().only_magazine_id;
                    if (only_magazine_id != 0) {
                        doOnlyRecord(only_magazine_id);
                    } else if (CheckHelper.isNull(mDialog)) {
                        doRecord();
                    } else {
                        if (!mDialog.isShowing()) {
                            // Reopening resets selectId to the first loaded magazine before the
                            // dialog shows again.
                            initRecordView();
                            mDialog.show();
                        }
                    }
                    ZhuGeUtils.setEvent(R.string.think_art_record, null);
                }
                break;
            }
            
            case R.id.rl_setFont: {
                ZhuGeUtils.setEvent(R.string.think_art_font, null);
                // The font sheet is built on the first tap by setFont and only re-shown
                // afterwards.
                if (fontDialog != null) {
                    if (!fontDialog.isShowing()) {
                        fontDialog.show();
                    }
                } else {
                    setFont();
                }
                break;
            }
            
            default: break;
        }
    }

    /**
     * Builds the bottom record dialog and shows it at once while the magazine list loads. The list
     * comes from GET_MAGAZINE with id set to thinkId; item taps set selectId, and confirm posts
     * thinkId with selectId.
     */
    private void doRecord() {
        mDialog = new Dialog(ctx, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(ctx)
                .inflate(R.layout.dialog_article_record, null);
        final LinearLayout mProgress      = (LinearLayout) dialogView.findViewById(R.id.mProgress);
        final TextView     tv_titleMessage           = (TextView) dialogView.findViewById(R.id.tv_titleMessage);
        final RecyclerView recyRecord            = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        final TextView     tv_confirm           = (TextView) dialogView.findViewById(R.id.tv_confirm);
        
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomAnim );
        // Full width and a fixed height of 460 dp converted to pixels, anchored to the bottom of
        // the window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(), 460));
        
        recyRecord.setLayoutManager(new LinearLayoutManager(this));
        recyRecord.setHasFixedSize(false);
        recyRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecordAdapter = new MagazineRecordAdapter(ctx);
        recyRecord.setAdapter(mRecordAdapter);
        
        // The spinner stays up until the list request reports success or failure.
        mProgress.setVisibility(View.VISIBLE);
        ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.GET_MAGAZINE);
        params.clear();
        params.put("id", thinkId);
        
        Class<RecordMagazineResEntity> c = RecordMagazineResEntity.class;
        HttpService.doHttp(c, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mProgress.setVisibility(View.GONE);
                RecordMagazineResEntity recordDomain = (RecordMagazineResEntity) result;
                if (recordDomain != null) {
                    // Each successful load replaces the list that item clicks index into and that
                    // initRecordView preselects from.
                    recordMagazines = recordDomain.data.magazine_list;
                    if (!StringUtils.isEmpty(thinkTitle)) {
                        // Set only when the title is known; otherwise the layout's own text
                        // remains.
                        final String sText = "把文章《" + thinkTitle + "》收录到微刊";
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
        
        // Selection flags live in the adapter's Boolean list, indexed like recordMagazines.
        mRecordAdapter.setOnItemClickListener(new MagazineRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the loaded list, including any click before the list
                // has loaded.
                if (position < 0 || position >= recordMagazines.size()) {
                    return;
                }
                MagazineEntity entity = recordMagazines.get(position);
                selectId = entity.id;
                
                // Example with items A, B, C and A selected: tapping C sets flag 2 and selectId to
                // C, and the loop clears flag 0. Tapping C again clears flag 2 and sets selectId
                // to null, and the loop finds nothing to clear.
                ArrayList<Boolean> isSelected = mRecordAdapter.getIsSelected();
                isSelected.set(position, !isSelected.get(position));
                if (!isSelected.get(position)) {
                    selectId = null;
                }
                // single choice: clear the previously selected entry
                for (int i = 0; i < isSelected.size(); i++) {
                    if (isSelected.get(i) && i != position) {
                        isSelected.set(i, false);
                        break;
                    }
                }
                mRecordAdapter.notifyDataSetChanged();
            }

            @Override
			public void onItemLongClick(View view, int position) {
				
			}
        });
        
        tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initRecordView preselects the first magazine, so this is empty only when the
				// list was empty or never loaded, or the chosen magazine was tapped off.
				if (StringUtils.isEmpty(selectId)) {
					ToastSingle.showToast(getApplicationContext(), "您还没有选择微刊哦~");
					return;
				}
                params.clear();
                params.put("article_id", thinkId);
                params.put("magazine_id", selectId);
                mProgress.setVisibility(View.VISIBLE);
                // Posts to the action supplied by the page, or to RECORD_MAGAZINE as doOnlyRecord
                // does when the page supplied none. The dialog is dismissed on success and on
                // failure alike.
                ActionDomain recordAction = thinkAction != null ? thinkAction
                        : RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE);
                HttpService.doHttp(HttpResultDomain.class, recordAction, params, new HttpCallBack() {
                	@Override
                	public void onSuccess(Object result) {
                		mProgress.setVisibility(View.GONE);
                		HttpResultDomain bean = (HttpResultDomain) result;
                		// The server's info text is shown when present; otherwise a fixed success
                		// message is used.
                		String toast = bean.info;
                		if (!StringUtils.isEmpty(toast)) {
                			ToastSingle.showToast(getApplicationContext(), toast);
                		} else {
                			ToastSingle.showToast(getApplicationContext(), "文章收录成功~");
                		}
                		mDialog.dismiss();
                	}

                	@Override
                	public void onFail(String err) {
                		mProgress.setVisibility(View.GONE);
                		ToastSingle.showToast(getApplicationContext(), err);
                		mDialog.dismiss();
                	}
                });
			}
        });
        
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    
    /**
     * 收录唯一微刊
     * @param magazineId
     */
    private void doOnlyRecord(int magazineId) {
        params.clear();
        params.put("article_id", thinkId);
        // The id goes into the string map as text; for example, 17 becomes "17".
        params.put("magazine_id", Integer.toString(magazineId));
        showDialog();
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE);
        HttpService.doHttp(HttpResultDomain.class, mAction, params, new HttpCallBack() {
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
    
    /**
     * A null or empty list leaves selectId and the adapter unchanged; otherwise the first magazine
     * is preselected and the adapter receives the list.
     */
    private void initRecordView() {
        if (!ListUtils.isEmpty(recordMagazines)) {
            selectId = recordMagazines.get(0).id;
            mRecordAdapter.updateContent(recordMagazines);
        }
    }
    
    /**
     * Builds the font bottom sheet once. Its peek height is the content's natural height, so
     * opening the sheet shows all of it, and the sheet sits at the top centre of its coordinator
     * layout.
     */
    private void setFont() {
        fontDialog = new ExpandedBottomSheetDialog(this, R.style.MaterialDialogSheet);
        View dialogView = LayoutInflater.from(ctx)
            .inflate(R.layout.dialog_set_font, null);
        fontDialog.setContentView(dialogView);
        View parent = (View) dialogView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A measure spec of 0 means UNSPECIFIED with size 0 for both dimensions, so the measured
        // height is the content's own height.
        dialogView.measure(0, 0);
        behavior.setPeekHeight(dialogView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        
        final RangeBar rangeBar = (RangeBar) dialogView.findViewById(R.id.rangeBar);
        final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final TextView textSmall = (TextView) dialogView.findViewById(R.id.textSmall);
        final TextView textNormal = (TextView) dialogView.findViewById(R.id.textNormal);
        final TextView textLarge = (TextView) dialogView.findViewById(R.id.textLarge);
        final TextView textLargest = (TextView) dialogView.findViewById(R.id.textLargest);
        
        // Shows the saved level on the bar and makes only that level's label visible.
        rangeBar.setPosition(textZoom);

        switch (textZoom) {
            case 0: {
                ViewUtils.viewVisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            }
            case 1: {
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewVisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            }
            case 2: {
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewVisible(textLarge);
                ViewUtils.viewInvisible(textLargest);
                break;
            }
            case 3: {
                ViewUtils.viewInvisible(textSmall);
                ViewUtils.viewInvisible(textNormal);
                ViewUtils.viewInvisible(textLarge);
                ViewUtils.viewVisible(textLargest);
                break;
            }
            default: break;
        }
        
        rangeBar.setOnRangeBarListener(new RangeBar.OnRangeBarListener() {
            
            @Override
            public void onClick(int position) {
                
                // The index is saved on every tap, so the next initWebView starts at this level,
                // and it also takes effect at once through setTextZoom. For example, position 3
                // gives 130%, and this mapping must match the one in initWebView.
                SharePresHelper.setEditor(getApplicationContext(), "think_text_zoom", position);

                switch (position) {
                    case 0: {
                        ViewUtils.viewVisible(textSmall);
                        ViewUtils.viewInvisible(textNormal);
                        ViewUtils.viewInvisible(textLarge);
                        ViewUtils.viewInvisible(textLargest);
                        mWebView.getSettings().setTextZoom(90);
                        break;
                    }
                    case 1: {
                        ViewUtils.viewInvisible(textSmall);
                        ViewUtils.viewVisible(textNormal);
                        ViewUtils.viewInvisible(textLarge);
                        ViewUtils.viewInvisible(textLargest);
                        mWebView.getSettings().setTextZoom(100);
                        break;
                    }
                    case 2: {
                        ViewUtils.viewInvisible(textSmall);
                        ViewUtils.viewInvisible(textNormal);
                        ViewUtils.viewVisible(textLarge);
                        ViewUtils.viewInvisible(textLargest);
                        mWebView.getSettings().setTextZoom(110);
                        break;
                    }
                    case 3: {
                        ViewUtils.viewInvisible(textSmall);
                        ViewUtils.viewInvisible(textNormal);
                        ViewUtils.viewInvisible(textLarge);
                        ViewUtils.viewVisible(textLargest);
                        mWebView.getSettings().setTextZoom(130);
                        break;
                    }
                    default: break;
                }
            }
        });
        
        // Cancel only closes the sheet; the chosen size was already saved and applied on tap.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialog.dismiss();
            }
        });
        
        fontDialog.setCanceledOnTouchOutside(true);
        fontDialog.show();
    }

    @Override
    protected void setUI() {}
    
    /**
     * The comment screen's result refreshes the badge. A null intent, for example when no result
     * was set, leaves the badge unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            
            case COMMENT: {

                if (data != null) {
                    
                    // The result extra is the article's total comment count, as a String; it
                    // becomes commentNum, which holds the real count behind a capped "99+".
                    String count          = data.getStringExtra("extra_data_vkan");

                    if (bv_msgCount != null) {
                        
                        try {
                            commentNum = Integer.parseInt(count);
                        } catch (Exception e) {
                            // Null, empty or non-numeric: the count stays as it is.
                        }
                        
                        if (commentNum > 0) {
                            bv_msgCount.setVisibility(View.VISIBLE);
                            // Uses the same cap as the page callback: 99 and above show "99+".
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
            default: break;
        }
    }
    
    /**
     * Returning true lets the base class apply the RIGHT transition mode chosen below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
    
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }
    
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        
    }

    /**
     * Dialogs that are still showing are cancelled. The WebView is detached before it is
     * destroyed, and nulling the field makes any late bridge result return early in onNext.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (fontDialog != null && fontDialog.isShowing()) {
            fontDialog.cancel();
            fontDialog = null;
        }
        
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }
        
        if (mWebView != null) {
            viewParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
    
    /**
     * Every call, including the back button and the early exit in intentData, sends one reading
     * event with title, label and the elapsed time formatted by DateUtils.
     */
    @Override
    public void finish() {
        long duration = SystemClock.elapsedRealtime() - mInArticle;
        
        Map<Integer, String> map = ZhuGeUtils.getParams();
        map.put(R.string.event_title, thinkTitle);
        map.put(R.string.art_label, label);
        map.put(R.string.art_read_time, DateUtils.formatDuration(duration));
        ZhuGeUtils.setEvent(R.string.think_art_read_time, map);
        
        super.finish();
    }
    
    /**
     * View references bound in setContentView; mWebView is the only one that is created rather
     * than looked up.
     */
    private ObservableWebView mWebView;
    private TextView          tv_title;
    private ImageView         iv_back;
    private ImageView         iv_payTour;
    private ImageView         iv_record;
    
    private RelativeLayout    rl_title;
    private RelativeLayout    menuLayout;
    private MaterialBadgeTextView   bv_msgCount;
    private FrameLayout       viewParent;
    private LinearLayout      progressBar;
    
    private LinearLayout      rl_comment;
    private LinearLayout      rl_payTour;
    private LinearLayout      rl_record;
    private LinearLayout      rl_setFont;
}
