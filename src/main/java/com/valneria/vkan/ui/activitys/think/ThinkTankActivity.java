/*
 * Fetches a page address from the server, loads it into a WebView under a title bar that fades as
 * the page scrolls, and lets the user redeem a code. `intentData` reads the user token and
 * `initView` sets the GET action before `loadInitData` runs; the server reply supplies the URL and
 * share data. After every page load, injected JavaScript reports `document.title` back through the
 * `control` bridge, and the clipboard is checked for a 5–10 character non-whitespace string. If it
 * matches, the string is stashed in `strCode` and a tip slides in. The code-entry dialog is
 * prefilled with that string, and confirming posts the code with an MD5 signature built from the
 * token.
 */
package com.valneria.vkan.ui.activitys.think;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.WeakHandler;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.ThinkHomeResBean;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.support.titlebar.CustomTitleBar;
import com.valneria.vkan.ui.activitys.find.KickBackAnimator;
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.ThinkPaymentDialog;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//此页面暂时弃用
@Deprecated
public class ThinkTankActivity extends BaseFragmentActivity {
    /**
     * Loading indicator; it is hidden on the first server reply and on every error path, whether
     * or not a page is then loaded.
     */
    private LinearLayout progressBar;
    private ObservableWebView mWebView;
    private ImageView iv_close, iv_share;
    private ShareDomain shareDomain;
    private TextView tv_thinkPassword, tv_subscribe, tv_title, tv_ThinkTip;
    /**
     * Clipboard text that looked like a code. `onPageFinished` sets it, and `activationCode`
     * consumes it and resets it to "" so it prefills the dialog only once.
     */
    private String strCode;
    private FrameLayout viewParent;
    private ShareDialog shareDialog;
    /**
     * Built lazily on the first tap, then reused for later taps.
     */
    private ThinkPaymentDialog inputDialog;
    private ActionDomain mAction;
    /**
     * Schedules the delayed hiding of the tip after it has slid in.
     */
    public WeakHandler handler = new WeakHandler();
    /**
     * Read once in `intentData`; it is the last field of the string hashed for the code request's
     * signature.
     */
    private String token;
    /**
     * Shared request body; it is cleared before each code request, so stale keys never carry over.
     */
    private Map<String, String> params = new HashMap<>();
    private CustomTitleBar title_bar;

    /**
     * Starts the page with no extras; all content comes from the server call.
     */
    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, ThinkTankActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        // The token is captured here rather than at request time, so `reqOrderPay` signs with the
        // value held when the intent was handled.
        token = UserManager.getInstance().getUserToken();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_tank);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        tv_thinkPassword = (TextView) findViewById(R.id.tv_thinkPassword);
        tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_ThinkTip = (TextView) findViewById(R.id.tv_think_tip);
        iv_close = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);

        // The title text view is registered with the bar and also added to the fade list, along
        // with the back and share icons, so all three fade together with scroll.
        title_bar.setTitleTextView(tv_title);
        title_bar.setTransparentEnabled(true, 100, 600);
        title_bar.setTextShadowColor(getResources().getColor(R.color.color_black));
        title_bar.addViewToFadeList(tv_title);
        title_bar.addViewToFadeList(iv_close);
        title_bar.addViewToFadeList(iv_share);
        // Applies the top-of-page state before any scroll event has arrived.
        title_bar.onScroll(0);

        // The WebView is built from the application context and added in code, which is why
        // `onDestroy` removes it from `viewParent` before destroying it.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView();

        // Each scroll change passes the WebView's current vertical offset to the title bar, which
        // recomputes the fade of the registered views.
        mWebView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                title_bar.onScroll(mWebView.getScrollY());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void initView() {
        // When offline, `reqError("")` shows the generic network message and closes the page on
        // OK. When online, `mAction` must be assigned before `loadInitData`, which reads it.
        if (NetworkUtils.isConnected(ctx)) {
            mAction = RelConfig.getAction(Method.GET, RelConfig.THINK_HOME);
            loadInitData();
        } else {
            reqError("");
        }

        setListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        // 水平不显示滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        // 默认加载网络图片
        setting.setLoadsImagesAutomatically(true);

        // Hardware layer on API 14 and above, software layer below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The bridge name "control" must match the `window.control.showSource` call injected in
        // `onPageFinished`.
        mWebView.addJavascriptInterface(new InJavaScript(), "control");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets the WebView load some insecure
            // subresources on secure pages.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the navigation itself in both
                // branches below.
                boolean result = true;

                // Any URL starting with "http", https included, is loaded inside this WebView.
                // Other schemes stop the current load and are not loaded either.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    view.stopLoading();
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injects a script that passes the page title to `InJavaScript.showSource`, which
                // sets it on the title bar.
                view.loadUrl("javascript:window.control.showSource(document.title)");

                // 剪贴板中的内容像口令码时提示用户
                ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipManager != null && clipManager.getText() != null) {
                    String strCopied = clipManager.getText().toString();
                    // Whole-string match of 5 to 10 non-whitespace characters, the same rule as
                    // the dialog's input filter. For example, "abc12" matches, while "abcd" (too
                    // short) and "abc 12" (contains a space) do not.
                    if (strCopied.matches("^\\S{5,10}$")) {
                        strCode = strCopied;
                        displayPrompt();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means pages with certificate errors are not loaded.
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
                super.onProgressChanged(view, newProgress);
            }
        });

        // Consuming the long press stops the WebView's default long-press handling, such as text
        // selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void setListener() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShare(shareDomain);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_thinkPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while `isFastClick` reports a rapid repeat, and dropped when
                // `checkLoginStatus` returns false.
                if (!CommonUtils.isFastClick()) {
                    if (!MyViewTool.checkLoginStatus(ctx))
                        return;
                    // A visible tip is hidden immediately because the user is already acting on
                    // it; `clearAnimation` stops any running slide or fade first.
                    if (tv_ThinkTip.getVisibility() == View.VISIBLE) {
                        tv_ThinkTip.clearAnimation();
                        ViewUtils.viewInvisible(tv_ThinkTip);
                    }
                    activationCode();
                }
            }
        });

        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    if (!MyViewTool.checkLoginStatus(ctx))
                        return;
                    // Opens the purchase detail with an empty argument.
                    ThinkBuyDetail.Companion.start(ctx,"");
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        // GET request with no parameters, using the action set in `initView`.
        HttpService.doHttp(ThinkHomeResBean.class, mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ViewUtils.viewGone(progressBar);
                ThinkHomeResBean tmpBean = (ThinkHomeResBean) obj;
                if (tmpBean != null) {
                    ThinkHomeResBean.Content mContent = tmpBean.data;
                    if (tmpBean.api_status == 1 && mContent != null) {
                        shareDomain = mContent.share;
                        String url = mContent.url;
                        // No page is loaded once the activity is finishing or when the server gave
                        // no URL.
                        if (isFinishing() || StringUtils.isEmpty(url))
                            return;
                        Map<String, String> headers = HttpService.getHeader();
                        // Request headers from `HttpService` are attached only when there are any;
                        // otherwise a plain load is used.
                        if (headers.size() == 0)
                            mWebView.loadUrl(url);
                        else
                            mWebView.loadUrl(url, headers);
                    } else {
                        // A status other than 1 or a missing data block shows the server's info
                        // text and leaves the WebView empty.
                        showToast(tmpBean.info);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                reqError(msg);
            }
        });
    }

    private void displayPrompt() {
        ViewUtils.viewVisible(tv_ThinkTip);
        // Slides the tip up from 600 pixels below its resting place over 500 ms, using
        // `KickBackAnimator` as the evaluator.
        ObjectAnimator fadez = ObjectAnimator.ofFloat(tv_ThinkTip, "translationY", 600, 0);
        fadez.setDuration(500);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        kickAnimator.setDuration(500);
        fadez.setEvaluator(kickAnimator);
        fadez.start();

        // 3000 ms after the slide starts, the tip plays `anim_disappear` and is made invisible
        // when that animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animDisappear = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_disappear);
                animDisappear.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        tv_ThinkTip.clearAnimation();
                        ViewUtils.viewInvisible(tv_ThinkTip);
                    }
                });
                tv_ThinkTip.startAnimation(animDisappear);
            }
        }, 3000);
    }

    private void reqError(String msg) {
        ViewUtils.viewGone(progressBar);
        // Falls back to the `tv_netError` string when `msg` is empty; pressing OK closes this
        // activity.
        LovelyStandardDialog alert = new LovelyStandardDialog(this)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                .setSavedInstanceState(null)
                .setTitle("提示:")
                .setMessage(StringUtils.isEmpty(msg) ? getResources().getString(R.string.tv_netError) : msg)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThinkTankActivity.this.finish();
                    }
                });

        // The dialog is not shown once the activity is finishing, when its window may no longer be
        // usable.
        if (!this.isFinishing()) alert.show();
    }

    /**
     * Bridge methods are called by the WebView off the main thread, so `showSource` hops to the
     * main thread before touching the title bar.
     */
    final class InJavaScript {
        @JavascriptInterface
        public void showSource(final String str) {
            Observable.just(str).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (!StringUtils.isEmpty(str))
                        title_bar.setTitle(s);
                }
            });
        }
    }

    private void activationCode() {
        // The input filter uses the same 5–10 non-whitespace pattern as the clipboard check.
        // Confirming with non-empty text sends the code request.
        if (inputDialog == null) {
            inputDialog = new ThinkPaymentDialog(ctx, R.style.AlertDialogStyle)
                    .setInputFilter(R.string.tv_payErrMessage, new ThinkPaymentDialog.TextFilter() {
                        @Override
                        public boolean check(String text) {
                            return text.matches("^\\S{5,10}$");
                        }
                    })
                    .setConfirmButton(R.string.tv_activation, new ThinkPaymentDialog.OnTextInputConfirmListener() {
                        @Override
                        public void onTextInputConfirmed(String text) {
                            if (!StringUtils.isEmpty(text)) {
                                reqOrderPay(text);
                            }
                        }
                    });
            inputDialog.showInputMethod();
            inputDialog.show();
        } else {
            inputDialog.showInputMethod();
            inputDialog.show();
        }

        // The prefill is applied after the dialog is shown, on both the first and later openings.
        if (!StringUtils.isEmpty(strCode)) {
            inputDialog.setInitialInput(strCode);
            strCode = "";
        }
    }

    public void reqOrderPay(String code) {
        showDialog();
        ActionDomain mOrderAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ACTIVE_CODE);
        params.clear();
        params.put("code", code);
        // For code "abc12" and token "t", the signed string is "code=abc12&0=vkvk&1=t", and its
        // MD5 is sent as `signature`. The fixed field order is part of the hashed text, so
        // reordering changes the hash.
        String sign = String.format("code=%s&0=vkvk&1=%s", code, token);
        String md5 = MD5Tool.MD5(sign);
        params.put("signature", md5);

        HttpService.doHttp(HttpResultDomain.class, mOrderAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissDialog();
                HttpResultDomain httpResultDomain = (HttpResultDomain) obj;
                if (httpResultDomain != null) {
                    if (httpResultDomain.api_status == 1) {
                        // Emptying the clipboard keeps the redeemed code from being detected and
                        // offered again on the next page load.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText("");

                        // Event 36 is posted on the default EventBus for subscribers elsewhere in
                        // the app.
                        MessageEvent event = new MessageEvent(36);
                        EventBus.getDefault().post(event);

                        showToast("口令码激活成功~");
                        finish();
                    }
                    // The server's info text is shown for every non-null reply, whatever its
                    // status.
                    showToast(httpResultDomain.info);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    private void gotoShare(ShareDomain mShare) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // `shareDomain` is still null if the server has not replied yet.
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new ShareDialog.Builder(this).setShareData(mShare).create();
            shareDialog.show();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT; //从右边浮入
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup cancels any open share dialog, then detaches and destroys the WebView.
        // Exceptions during teardown are only printed, so destruction still completes.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }
        try {
            if (mWebView != null) {
                viewParent.removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
