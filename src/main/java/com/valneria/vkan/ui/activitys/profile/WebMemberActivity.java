/*
 * Hosts a WebView for membership pages and lets page script drive native actions through a
 * JavaScript bridge named control. Through it, script can open further same-host pages, ask for
 * login, show toasts, set the title and start a membership purchase. The page URL comes from the
 * "url" Intent extra, and the static sParams JSON, if set before launch, supplies the from_user_id
 * sent with the purchase. A purchase runs from the bridge's buy call through doAlipay, which shows
 * a PaymentDialog, to reqAlipay, which creates the order on the server and passes the order string
 * to the dialog. On payment success the user state is updated, an event is posted,
 * ThinkMemberActivity is opened and this screen closes.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.pay.config.PayConfig;
import com.valneria.vkan.common.pay.utils.AliPayUtils;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.PayCreateResEntity;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.impl.PaymentListener;
import com.valneria.vkan.impl.PaymentMemberListener;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.PaymentDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMemberActivity extends BaseFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;

    private String url;

    /**
     * Request code for the login screen. onActivityResult matches on it to reload the page after
     * login.
     */
    private static final int sLogin = 0x21;
    private FrameLayout viewParent;
    private ObservableWebView mWebView;

    private LinearLayout progressBar;

    /**
     * ------------------------------会员权益-----------------------
     */

    public static String sParams = "";
    /**
     * mAttr_id and mDesc are set by the buy bridge call just before doAlipay. mAttr_id is sent in
     * reqAlipay, and mDesc is the text given to the payment dialog.
     */
    private String mAttr_id = "";
    private String mDesc;
    private Map<String, String> params = new HashMap<>();


    /**
     * Created on the first purchase, reused by later ones and cancelled in onDestroy.
     */
    private PaymentDialog paymentDialog;
    private String mType;

    /**
     * Defaults to an empty string, so the purchase request always sends a from_user_id key even
     * when sParams is empty.
     */
    private String mFromUserId = "";

    /**
     * ***********************************生命周期***********************************
     */
    @Override
    protected boolean intentData() {
        // A missing extra leaves url null. initView then loads nothing, and isSameHost rejects
        // every target.
        url = getIntent().getStringExtra("url");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_html);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        // The WebView is built in code with the application context and added to viewParent, so
        // onDestroy can detach it from viewParent and destroy it.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setOnListener();

        // optString returns an empty string for missing keys. A malformed JSON string is only
        // printed, and mType and mFromUserId keep their defaults.
        if (!StringUtils.isEmpty(sParams)) {
            try {
                JSONObject json = new JSONObject(sParams);
                mType = json.optString("type");
                mFromUserId = json.optString("from_user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!StringUtils.isEmpty(url)) {
            // The headers from HttpService.getHeader go with this load request only; links the
            // page follows are loaded by the WebView without them.
            mWebView.loadUrl(url, HttpService.getHeader());

        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        setting.setJavaScriptEnabled(true);// 设置支持Js
        mWebView.setHorizontalScrollBarEnabled(false);

        // On API 14 and above the WebView uses a hardware layer and loads images automatically.
        // Below that it uses a software layer and images are not loaded automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            setting.setLoadsImagesAutomatically(true);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setting.setLoadsImagesAutomatically(false);
        }
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);      //滚动条在内容上方显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking all of them.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes an InJavaScript instance to page script as window.control. On API 17 and above
        // only its @JavascriptInterface methods are callable from script.
        mWebView.addJavascriptInterface(new InJavaScript(), "control");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself, inside this screen,
                // rather than handing them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, asks the page to pass its document.title back through
                // control.showSource, which sets tv_title.
                view.loadUrl("javascript:window.control.showSource(document.title)");
                ViewUtils.viewGone(progressBar);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of proceeding with it.
                handler.cancel();// 证书无效时不加载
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
                // Progress of 100 hides the bar and any lower value shows it. onPageFinished also
                // hides it, so the bar tracks each load.
                if (newProgress == 100) {
                    ViewUtils.viewGone(progressBar);
                } else {
                    ViewUtils.viewVisible(progressBar);
                }
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press handling, such
                // as text selection.
                return true;//屏蔽长按
            }
        });
    }

    private void setOnListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    /**
     * 获取H5数据
     */
    final class InJavaScript {

        @JavascriptInterface
        public void getOptions(final String url) {
            // An empty url from the page is ignored without any action.
            if (!StringUtils.isEmpty(url)) {
                Observable.just(url)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String strUrl) {
                                // Only URLs whose host matches this screen's url open a new
                                // WebMemberActivity; others are dropped silently. The new screen
                                // gets just the url and reads the static sParams again.
                                if (!isSameHost(strUrl)) {
                                    return;
                                }
                                Intent intent = new Intent(ctx, WebMemberActivity.class);
                                intent.putExtra("url", strUrl);
                                startActivity(intent);
                            }
                        });
            }
        }

        @JavascriptInterface
        public void buy(final String json) {
            Observable.just(json)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String strJson) {
                            try {
                                // Missing keys become empty strings. Malformed JSON is printed,
                                // and no dialog appears.
                                JSONObject json = new JSONObject(strJson);
                                mAttr_id = json.optString("attr_id");
                                mDesc = json.optString("desc");
                                doAlipay();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void getLogin() {
            Observable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            // Opens RegisterActivity for a result; the page is reloaded in
                            // onActivityResult once the user is logged in.
                            Intent intent = new Intent(ctx, RegisterActivity.class);
                            startActivityForResult(intent, sLogin);
                        }
                    });
        }

        @JavascriptInterface
        public void showAlert(String s) {
            Observable.just(s)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            showToast(s);
                        }
                    });
        }

        @JavascriptInterface
        public void showSource(String str) {
            Observable.just(str)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String str) {
                            // An empty title keeps the current title text.
                            if (!StringUtils.isEmpty(str)) {
                                tv_title.setText(str);
                            }
                        }
                    });
        }
    }

    /**
     * Compares host parts without regard to case. It returns false when url is empty, when url has
     * no host, or when target has no host, since equalsIgnoreCase(null) is false. For example,
     * hosts differing only in letter case match, while a different subdomain does not.
     */
    private boolean isSameHost(String target) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case sLogin:
                // resultCode is not checked. The page is reloaded with headers whenever the user
                // is logged in on return, so the page sees the new login state.
                if (UserManager.getInstance().isLogin() && !StringUtils.isEmpty(url)) {
                    mWebView.loadUrl(url, HttpService.getHeader());
                }
                break;
        }

    }

    /**
     * 返回上一个界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean canGoBack = false;
        // The back key first steps back through the WebView history and consumes the event. Only
        // when there is no history does the base class handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // 返回前一个页面
            canGoBack = true;
        } else {
            canGoBack = super.onKeyDown(keyCode, event);
        }
        return canGoBack;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentDialog != null) {
            paymentDialog.cancel();
            paymentDialog = null;
        }
        if (mWebView != null) {
            // The WebView is taken out of the view hierarchy before destroy, as WebView.destroy
            // requires.
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void doAlipay() {
        // The first call builds the dialog and wires both listeners once. Later calls reuse it and
        // update its text and show it only when it is not already showing. Each buy call still
        // updates mAttr_id first, so the next reqAlipay sends the latest value.
        if (CheckHelper.isNull(paymentDialog)) {
            paymentDialog = new PaymentDialog((BaseFragmentActivity) ctx, R.style.MaterialDialogSheet);
            paymentDialog.setMember(true);
            paymentDialog.setPayDesc(mDesc);
            paymentDialog.setPayMemberListener(new PaymentMemberListener() {
                @Override
                public void onAlipayListener() {
                    reqAlipay();
                }
            });
            paymentDialog.setPaymentListener(new PaymentListener() {
                @Override
                public void onPaySuccessListener() {
                    // Payment success updates the stored member and free state, posts MessageEvent
                    // 34 on the default EventBus, opens ThinkMemberActivity and closes this page.
                    UserManager.getInstance().updateMember();
                    UserManager.getInstance().updateFreeState(1);
                    MessageEvent event = new MessageEvent(34);
                    EventBus.getDefault().post(event);
                    ThinkMemberActivity.startActivity(ctx);
                    finish();
                }
            });
            paymentDialog.show();
        } else {
            if (!paymentDialog.isShowing()) {
                paymentDialog.setMember(true);
                paymentDialog.setPayText(mDesc);
                paymentDialog.show();
            }
        }
    }

    private void reqAlipay() {
        // A loading dialog is shown here, and both callbacks dismiss it before doing anything
        // else.
        showDialog();
        Class<PayCreateResEntity> resType = PayCreateResEntity.class;
        ActionDomain action = RelConfig.getAction(Method.POST, RelConfig.BUY_MEMBER);
        HashMap<String, String> params = new HashMap<>();
        // from_user_id comes from sParams, or an empty string, and attr_id comes from the latest
        // buy call.
        params.put("from_user_id", mFromUserId);
        params.put("attr_id", mAttr_id);
        HttpService.doHttp(resType, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                PayCreateResEntity bean = (PayCreateResEntity) result;
                if (bean != null && bean.api_status == 1 && bean.data != null) {
                    PayCreateResEntity.Content mContent = bean.data;
                    String subject = mContent.goods_name;
                    String price = mContent.money;
                    String orderNum = mContent.order_number;
                    String expireDate = mContent.expire_date;
                    // The notify URL from the response is stored in a static PayConfig field
                    // before the order string is built, so it stays set for later payments until
                    // overwritten.
                    PayConfig.NOTIFY_URL = mContent.notify_url;
                    // The order string is built from the goods name, order number, a fixed body
                    // text, price and expiry, then handed to the dialog's doAliPay. A response
                    // with another status or no data does nothing beyond dismissing the loading
                    // dialog.
                    paymentDialog.doAliPay(AliPayUtils.getInstance().getOrderInfo(subject, orderNum, "商品详情", price, expireDate));
                }

            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                // No retry is made; the error text is shown as a toast.
                showToast(err);
            }
        });
    }
}
