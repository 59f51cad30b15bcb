/*
 * Hosts a full-screen WebView that loads a reading page whose address arrives in the launch
 * intent. The value is either a full URL or a day value that checkUrl appends to the THINK_TANK
 * base URL. Each load sends the request headers from HttpService, and a new intent delivered to
 * the running activity reloads the page. A JavaScript bridge named control lets the page set the
 * title, open an article or start audio, with each call moved onto the main thread. The title bar
 * fades as the WebView scrolls, and the WebView is created in code and destroyed in onDestroy.
 */
package com.valneria.vkan.ui.activitys.think;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.support.titlebar.CustomTitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@Deprecated
public class ThinkSubscribeActivity extends BaseFragmentActivity {

    public ObservableWebView mWebView;
    public CustomTitleBar title_bar;
    public ImageView iv_back;
    public FrameLayout viewParent;
    public TextView tv_title;
    public ImageView iv_setting;  //跳转日程表

    /**
     * Either a full URL or a bare value for the day query parameter; checkUrl decides which.
     */
    private String Url;

    @Override
    protected boolean intentData() {
        // Finishes at once when the extra is missing or empty, since there is then nothing to
        // load.
        Url = getIntent().getStringExtra("read_day");
        if (StringUtils.isEmpty(Url)) {
            finish();
            return false;
        }
        return true;
    }

    public static void startActivity(Context ctx, String url) {
        Intent mIntent = new Intent(ctx, ThinkSubscribeActivity.class);
        mIntent.putExtra("read_day", url);
        ctx.startActivity(mIntent);
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so the no-title and fullscreen
        // settings come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_think_subscribe);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Url is overwritten even when the new extra is empty, but a reload happens only for a
        // non-empty value.
        Url = intent.getStringExtra("read_day");
        if (!StringUtils.isEmpty(Url)) {
            mWebView.loadUrl(checkUrl(Url), HttpService.getHeader());
        }
    }

    @Override
    protected void initView() {

        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        title_bar.setTitleTextView(tv_title);
        title_bar.setTransparentEnabled(true, 100, 600);
        //optional if your title text by default not black you can change here the color
        title_bar.setTextShadowColor(getResources().getColor(R.color.color_black));
        //pass here all views you want to animate int the fade in\out
        title_bar.addViewToFadeList(tv_title);
        title_bar.addViewToFadeList(iv_back);
        //you must call this method for first Time the parms no matter
        title_bar.onScroll(0);

        // Created with the application context and added to viewParent in code, so that onDestroy
        // can detach and destroy it. The first load comes last, after initWebView and setListener
        // have set up the clients and listeners.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initWebView();

        setListener();

        mWebView.loadUrl(checkUrl(Url), HttpService.getHeader());
    }

    @Override
    public void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //跳转日程表
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(ctx, ThinkTankCalendarActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        final WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //        设置自适应屏幕，两者合用
        setting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        setting.setSupportZoom(true);// 设置出现缩放工具
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        //去掉WebView 水平滚动
        mWebView.setHorizontalScrollBarEnabled(false);
        //自动加载图片
        setting.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //  滚动条覆盖在内容之上
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes InJavaScript to page scripts as window.control; the script run in onPageFinished
        // reaches showSource through this name.
        mWebView.addJavascriptInterface(new InJavaScript(), "control");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with http, which also covers https, is loaded in this same
                // WebView. Other schemes stop the current load. Both branches return true, so the
                // WebView does not handle the URL itself.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    view.stopLoading();
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After each page loads, runs a script that passes document.title back through the
                // bridge, so the native title bar shows the page's own title.
                view.loadUrl("javascript:window.control.showSource(document.title)");

                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document is replaced with an empty page; failed sub-resources
                // such as images are left alone. This overload is delivered only on API 23 and
                // later.
                if (request.isForMainFrame()) {
                    view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate fails, so such a page does not
                // load.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 calls showDialog and 100 calls dismissDialog, so the
                // dialog follows each page's loading. onPageFinished also dismisses it.
                if (newProgress == 100) {
                    dismissDialog();
                } else {
                    showDialog();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's own long-press handling, such as
                // text selection.
                return true;
            }
        });
        //监听webview 滚动
        mWebView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Passes the WebView's vertical scroll offset to the title bar, which fades the
                // views registered in initView.
                title_bar.onScroll(mWebView.getScrollY());
            }
        });

    }

    /**
     * A value that CommonUtils.isUrl rejects is treated as a day. For example, "3" becomes the
     * THINK_TANK base URL followed by ?day=3, while a value isUrl accepts is returned unchanged.
     */
    private String checkUrl(String Url) {

        if (!CommonUtils.isUrl(Url)) {
            Url = RelConfig.getUrl(RelConfig.THINK_TANK) + "?day=" + Url;
        }

        return Url;

    }

    /**
     * The WebView calls these bridge methods on a background thread. So each method wraps its
     * argument in an Observable observed on the main thread before it touches views or starts
     * activities.
     */
    final class InJavaScript {
        @JavascriptInterface
        public void showSource(final String title) {
            Observable.just(title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String sTitle) {
                            // An empty title leaves the current title bar text in place.
                            if (!StringUtils.isEmpty(sTitle)) {
                                title_bar.setTitle(sTitle);
                            }
                        }
                    });
        }

        //文章详情
        @JavascriptInterface
        public void articleDetail(final String id) {
            Observable.just(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String sId) {
                            if (!StringUtils.isEmpty(sId)) {
                                // The fast-click check applies only to non-empty ids, so repeated
                                // taps within its window open a single article.
                                if (CommonUtils.isFastClick()) {
                                    return;
                                }

                                ThinkArticleActivity.startActivity(ctx, sId);
                            }
                        }
                    });
        }

        //播放音频
        @JavascriptInterface
        public void play(final String url) {
            Observable.just(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String sUrl) {
                            if (!StringUtils.isEmpty(sUrl)) {
                                // Empty audio URLs are ignored; any other value is handed to
                                // ThinkPlayActivity as is.
                                ThinkPlayActivity.start(ctx, sUrl);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is removed from its parent before destroy, and the field is then cleared.
        // The null check covers an early finish in intentData, when initView never created a
        // WebView.
        if (mWebView != null) {
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void handleHttpResult(int mcode, int what, Object result) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Returning true asks the base activity to apply its custom transition, with the mode
        // below choosing RIGHT.
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
