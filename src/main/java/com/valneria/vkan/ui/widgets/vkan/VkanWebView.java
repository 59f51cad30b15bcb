/*
 * Hosts an Android WebView inside a RelativeLayout with a progress bar on top and an error
 * overlay, and connects the page to the app in both directions. Resource requests are answered
 * from an MD5-keyed disk cache that fills on first fetch or, when a ThinkLocalDomain is set, from
 * local files mapped by URL. Native code calls page functions through one JavaScript entry,
 * callJsMethod, with escaped string arguments. The page calls back into Java through a
 * JavaScriptInterFace registered as "control", which dispatches by method name using reflection
 * and moves work onto the main thread. clearResource ends an instance's use, since it destroys the
 * WebView and clears the field.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.JsJson;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.impl.PageProgressChanged;
import com.valneria.vkan.kotlin.KotlinExtensionKt;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.home.WebViewResourceManager;
import com.valneria.vkan.ui.activitys.think.view.ThinBaseView;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.observers.FutureObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.MimetypesFileTypeMap;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ScrollView by forwarding to the inner WebView. Implements DataChange so that
 * WebViewDataManager can push value changes into the page once addObserver has registered this
 * instance.
 */
public class VkanWebView extends RelativeLayout implements ScrollView, WebViewDataManager.DataChange {

    /**
     * The only WebView instance. init sets it once and clearResource sets it to null, which is why
     * most public methods check it before use.
     */
    private InnerWebView webView;
    private ProgressBar mProgressBar;
    private WebSettings setting;
    private PageProgressChanged progressCallback;
    /**
     * Global name under which the JavaScriptInterFace is exposed to page scripts. A page reaches
     * Java as control.call(...), control.callActivity(...) or control.callCurrentMethod(...), and
     * clearResource removes the same name.
     */
    private static final String BRIDGE_NAME = "control";
    private PageFinishedListener finishedCallback;
    private PageLoadErrorListener errorListener;
    /**
     * When non-null, request interception stops using the network-backed disk cache and serves the
     * files listed in its mapData under its path instead.
     */
    private ThinkLocalDomain domain;

    private final String TAG = getClass().getSimpleName();
    private JavaScriptInterFace jsObject;
    /**
     * URL of the last load started on the main thread. showErrorView compares failing URLs against
     * it, so sub-resource errors do not bring up the no-network layout.
     */
    private String loadUrl;


    /**
     * The one- and two-argument constructors both chain here, so init runs exactly once per
     * instance whichever constructor is used.
     */
    public VkanWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public VkanWebView(Context context) {
        this(context, null);
    }

    public VkanWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     */
    private void init() {
        // The WebView is built from the application context rather than the hosting Activity, so
        // it holds no reference to the Activity. Activity work goes through the bridge's weak
        // reference instead.
        webView = new InnerWebView(getContext().getApplicationContext());
        // Fully transparent background, so the layout's own background shows until the page
        // paints.
        webView.setBackgroundColor(0x00000000);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        initSetting();

        // Order matters here. ViewGroup draws children in the order they were added, so adding the
        // WebView first keeps the progress bar drawn above it.
        addView(webView);
        mProgressBar = (ProgressBar) View.inflate(getContext(), R.layout.web_view_progress, null);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mProgressBar, barParams);
        // Starts with the bar visible. The parameter is isHide, so false means show.
        setProgressState(false);
    }

    @Nullable
    public WebView getRealWebView() {
        // Returns null once clearResource has run.
        return webView;
    }

    /**
     * 设置webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        //获取webviewsetting
        setting = this.webView.getSettings();

        //支持访问文件
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        //缩放
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);

        setting.setJavaScriptEnabled(true);
        // Fixes text zoom at 100 percent, so the system font-size setting does not rescale page
        // text.
        setting.setTextZoom(100);

        // Default cache mode. loadUrl resets the mode on every call: LOAD_NO_CACHE when forced,
        // and back to this mode otherwise.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setting.setLoadsImagesAutomatically(true);
        setting.setDatabaseEnabled(true);


        setting.setAppCacheEnabled(true);
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS pages load some HTTP sub-resources on API 21 and later, where WebView
            // otherwise blocks mixed content by default.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.webView.setWebViewClient(new WebViewClient() {
                                          @Override
                                          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                                              return super.shouldOverrideUrlLoading(view, request);
                                          }

                                          @Override
                                          @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                          public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                              WebResourceResponse webResourceResponse;
                                              // Only GET requests go through
                                              // getWebResourceResponse. POST and other methods are
                                              // left to WebView, so their responses are never
                                              // served from or written into the disk cache.
                                              if ("get".equals(request.getMethod().toLowerCase())) {
                                                  String url = request.getUrl().toString();
                                                  webResourceResponse = getWebResourceResponse(url);
                                              } else webResourceResponse = super.shouldInterceptRequest(view, request);

                                              return webResourceResponse;
                                          }

                                          @Override
                                          public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                              // This pre-Lollipop overload carries no request
                                              // method, so every intercepted URL goes through the
                                              // cache path here.
                                              return getWebResourceResponse(url);
                                          }

                                          @Override
                                          public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                              // When the hit test result is null and the URL is
                                              // non-empty, the URL loads in this same WebView and
                                              // true stops the default handling. Otherwise false
                                              // lets WebView navigate on its own.
                                              WebView.HitTestResult hitTestResult = view.getHitTestResult();
                                              if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                                                  view.loadUrl(url);
                                                  return true;
                                              }
                                              return false;
                                          }

                                          @Override
                                          public void onPageFinished(WebView view, String url) {
                                              super.onPageFinished(view, url);
                                          }

                                          @Override
                                          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                              // Legacy error callback. showErrorView decides from
                                              // the failing URL whether the error layout appears.
                                              showErrorView(failingUrl);
                                          }

                                          @Override
                                          public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                              // This overload also fires for sub-resource failures
                                              // such as a missing image. The request URL is
                                              // therefore handed to showErrorView, which reacts
                                              // only when it equals loadUrl.
                                              if (Build.VERSION.SDK_INT >= 21) {
                                                  showErrorView(request.getUrl().toString());
                                              } else {
                                                  super.onReceivedError(view, request, error);
                                              }
                                          }

                                          // Any SSL error, whatever its type, cancels the request,
                                          // so a page with an invalid certificate does not load.
                                          @Override
                                          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                              // 证书无效时不继续加载
                                              handler.cancel();
                                          }
                                      }
        );

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                           // Logs each received page title at error level, under
                                           // TAG with "title" appended.
                                           Log.e(TAG + "title", title);
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           super.onProgressChanged(view, newProgress);
                                           // Each progress value, from 0 to 100, goes to the
                                           // optional callback before the bar is updated.
                                           if (progressCallback != null) {
                                               progressCallback.progressChanged(view
                                                       , newProgress);
                                           }
                                           // Reaching 100 counts as the page being finished. The
                                           // bar is hidden and finishedCallback fires with the
                                           // WebView's current URL; the onPageFinished override
                                           // above only delegates to super.
                                           if (newProgress == 100) {
                                               ViewUtils.viewGone(mProgressBar);

                                               if (finishedCallback != null) {
                                                   finishedCallback.onPageFinished(view, view.getUrl());
                                               }

                                           } else if (mProgressBar != null && mProgressBar.getVisibility() == VISIBLE) {
                                               // Progress is drawn only while the bar is visible.
                                               // Once hidden at 100, it stays hidden for later
                                               // loads until setProgressState(false) is called.
                                               mProgressBar.setProgress(newProgress);
                                           }
                                       }
                                   }
        );


    }

    /**
     * 设置进度条隐藏显示
     */
    public void setProgressState(boolean isHide) {
        // isHide true hides the bar through ViewUtils.viewGone; false shows it.
        if (isHide) {
            ViewUtils.viewGone(mProgressBar);
        } else {
            ViewUtils.viewVisible(mProgressBar);
        }
    }

    /**
     * 返回上一页面
     */
    public void goBack() {
        webView.goBack();
    }


    public Boolean canGoBack() {
        return webView.canGoBack();
    }

    public void setProgressChangedCallback(PageProgressChanged callback) {
        this.progressCallback = callback;
    }

    private void showErrorView(String url) {
        // Only a failure of the URL most recently recorded by loadUrl counts. The error listener
        // is told and the no-network layout is inflated into this RelativeLayout on top of the
        // WebView, once per such failure.
        if (url.equals(loadUrl)) {
            if (errorListener != null) {
                errorListener.onLoadError();
            }
            inflate(getContext(), R.layout.item_no_net, this);
        }

    }

    /**
     * 使用自定义数据加载
     */
    private WebResourceResponse getWebResourceResponse(final String url) {
        // Returns null to let WebView fetch the resource itself, or a response streaming from a
        // local file. Without a domain that file is the MD5-keyed cache entry; with one, it is a
        // mapped local file. WebView calls interception off the UI thread, so the blocking network
        // read below does not stall drawing.
        WebResourceResponse webResourceResponse = null;
        if (domain == null) {
            // URLs that WebViewResourceManager reports as valid are left to WebView and never
            // cached here.
            if (WebViewResourceManager.getInstance().isValid(url)) {
                return null;
            }
            if (url == null) {
                return null;
            } else {
                // The cache key is the MD5 of the full URL with its query string, so the same path
                // with a different query is stored as a separate file.
                String md5URL = MD5Tool.getMD5(url);

                File file = new File(FileUtils.getWebCache() + md5URL);
                // A cache file holds a mimeType block, an encoding block and then the raw body.
                // readBlock consumes the two header blocks in the order writeBlock stored them,
                // leaving the stream at the body for WebView to read.
                if (file.exists()) {
                    try {
                        FileInputStream is = new FileInputStream(file);
                        String mimeType = FileUtils.readBlock(is);
                        String encoding = FileUtils.readBlock(is);
                        webResourceResponse = new WebResourceResponse(mimeType, encoding, is);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        URL remoteUrl = new URL(url);
                        URLConnection urlConnection = remoteUrl.openConnection();
                        InputStream uristream = urlConnection.getInputStream();
                        String contentType = urlConnection.getContentType();
                        String mimeType = "";
                        String encoding = "";

                        // Splits the Content-Type header into mime type and charset. "text/html;
                        // charset=GBK" gives mimeType "text/html" and encoding "GBK". "image/png"
                        // gives "image/png" and "utf-8". A null or empty header leaves both as
                        // empty strings.
                        if (!(contentType == null || "".equals(contentType))) {
                            if (contentType.indexOf(";") != -1) {
                                String[] temp = contentType.split(";");
                                mimeType = temp[0];
                                String[] charset = temp[1].trim().split("=");
                                // A second part that is not a charset parameter still yields
                                // "utf-8". For example, "text/html; boundary=x" splits into
                                // "boundary" and "x", and "boundary" is not "charset".
                                if (temp.length == 2 && charset[0].trim().toLowerCase().equals("charset")) {
                                    encoding = charset[1].trim();
                                } else {
                                    encoding = "utf-8";
                                }
                            } else {
                                mimeType = contentType;
                                encoding = "utf-8";
                            }
                        }

                        // Opening the output stream is what creates the cache file. A
                        // MalformedURLException, or a failed connection before this point, leaves
                        // no file behind.
                        FileOutputStream ostream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int read_len;
                        // The header blocks are written before the body, so the cached-file branch
                        // above can read them back first.
                        FileUtils.writeBlock(ostream, mimeType);
                        FileUtils.writeBlock(ostream, encoding);

                        // Copies the body in 1024-byte chunks until read returns -1 at the end of
                        // the stream.
                        while ((read_len = uristream.read(buffer)) > 0) {
                            ostream.write(buffer, 0, read_len);
                        }

                        ostream.close();
                        uristream.close();
                        // The network stream has already been consumed into the cache. The
                        // response is therefore served by reopening the new file and skipping its
                        // two header blocks.
                        FileInputStream is = new FileInputStream(file);
                        FileUtils.readBlock(is);
                        FileUtils.readBlock(is);
                        webResourceResponse = new WebResourceResponse(mimeType, encoding, is);

                    } catch (MalformedURLException e) {

                    } catch (IOException e) {
                        // An I/O failure during download deletes the partial file, so a later
                        // request cannot serve a truncated body. The method then returns null and
                        // WebView loads the URL itself.
                        file.delete();
                    }
                }

            }
        } else {//使用缓存的数据
            if (domain.mapData == null) {
                return null;
            } else if (url == null) {
                return null;
            } else {
                String cleanUrl = url;
                int index = url.indexOf("?");
                if (index > 0) {
                    cleanUrl = url.substring(0, index);
                }
                String name = domain.mapData.get(cleanUrl);

                WebResourceResponse response = null;
                try {
                    // A URL with no entry in mapData gives a null name, and new File(String,
                    // String) then throws NullPointerException, which the catch turns into a null
                    // response. A name that is not an existing regular file also yields null.
                    File file = new File(domain.path, name);
                    if (file.isFile() && file.exists()) {
                        MimetypesFileTypeMap mtfm = new MimetypesFileTypeMap();
                        // The mime type comes from the file name through MimetypesFileTypeMap, and
                        // the encoding is passed as null.
                        String mimeType = mtfm.getContentType(file);
                        InputStream in = new FileInputStream(file);
                        response = new WebResourceResponse(mimeType, null, in);
                    }

                } catch (Exception e) {
                }
                return response;
            }
        }
        return webResourceResponse;
    }

    /**
     * 清理资源
     */
    public void clearResource() {
        //清理监听
        WebViewDataManager.INSTANCE.clearCurrent(this);
        // Teardown order matters here. Observers are dropped first, so no data change reaches the
        // WebView while it is being torn down. The WebView is then detached from this layout, and
        // loading stops. Next JavaScript is disabled and the clients, the scroll listener, the
        // child views and the "control" bridge are removed. Only then is the WebView destroyed and
        // the field cleared. After this, only the methods that check webView for null remain
        // usable.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();

            setting.setJavaScriptEnabled(false);

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeScrollListener();
            webView.removeAllViews();
            // 删除js交互桥梁
            webView.removeJavascriptInterface(BRIDGE_NAME);
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Receives a page function's result as a string. loadJsMethod passes "" in place of an empty,
     * "null" or "-999" result.
     */
    public interface GetDataListener {
        void onGetData(String mJson);
    }


    /**********************************************************下面数js交互部分****************************************/


    @Override
    protected void onDetachedFromWindow() {
        // Unregisters this view from WebViewDataManager when it leaves the window, so the manager
        // stops calling notifyJsDataChange on it.
        WebViewDataManager.INSTANCE.clearCurrent(this);
        super.onDetachedFromWindow();
    }

    public void onResume() {
        // Runs callJsMethod('viewDidAppearOnApp') in the page, with no arguments and no listener;
        // onPause sends viewDidDisappearOnApp the same way. Both use webView without a null check,
        // so they belong before clearResource.
        loadJsMethod(null, "viewDidAppearOnApp");
    }

    public void onPause() {
        loadJsMethod(null, "viewDidDisappearOnApp");
    }

    public void loadUrl(String url, boolean force) {
        if (webView != null && url != null) {

            if (url.contains(PathConfig.DOWNLOAD)) {
                url = "file://" + url;
            }

            // force switches the whole WebView to LOAD_NO_CACHE. That mode stays for later loads
            // until a call with force false restores LOAD_CACHE_ELSE_NETWORK.
            if (force) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // WebView must be driven from the main thread. On that thread the URL is recorded in
            // loadUrl for error filtering and loaded with the headers from HttpService.getHeader.
            // From any other thread the call is posted to the main thread and repeated there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadUrl = url;
                webView.loadUrl(url, HttpService.getHeader());
            } else {
                Observable.just(url).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String url) throws Exception {
                                loadUrl(url, force);
                            }
                        });
            }

        }
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * @param jsMethod 如 showData('这是参数一','这是参数二')
     */
    @Deprecated
    public void loadJsMethod(String jsMethod) {
        loadJsMethodGetData(jsMethod, null);
    }

    /**
     * 调用i**传参为str的方法,如i**('123');这种方式为传统调用方法，返回数据，可以获得js中callback 传过来的参数值
     */
    @Deprecated
    public void loadJsMethodGetData(String jsMethod, GetDataListener listener) {
        // Parses a call string into a name and arguments and forwards them to loadJsMethod. For
        // "showData('a','b')" the name is "showData", and the regex captures "'a','b'" up to the
        // first ")". The quotes are then stripped and the split gives "a" and "b". Spaces are
        // kept, so "showData('a', 'b')" yields "a" and " b". The string must contain "(".
        int lastIndex = jsMethod.indexOf("(");
        String methodName = jsMethod.substring(0, lastIndex);
        Pattern p = Pattern.compile("(?<=\\()[^\\)]+");
        Matcher m = p.matcher(jsMethod);
        // With nothing between the parentheses, as in "showData()", the regex finds no match and
        // one empty argument is sent, giving callJsMethod('showData','').
        if (m.find()) {
            String[] values = m.group().replaceAll("'", "").split(",");
            loadJsMethod(listener, methodName, values);
        } else {
            loadJsMethod(listener, methodName, "");
        }
    }

    private void loadJsGetData(String method, GetDataListener listener) {
        // Result path for WebViews older than KitKat. The listener is parked on the registered
        // bridge object, whose getData passes on what the page sends back. Only one listener is
        // held, so a newer call replaces an older one.
        if (jsObject != null) {
            jsObject.setListener(listener);
        }
        // Runs the script by loading a javascript: URL. This passes through loadUrl's thread
        // handling and also overwrites the loadUrl field.
        loadUrl("javascript:" + method);
    }

    /**
     * 调用js中callJsMethod(jsMethod,value1,value2)形式方法
     */
    public void loadJsMethod(final GetDataListener listener, String method, final String... parameters) {
        // Each parameter becomes a single-quoted, escaped JavaScript string. With method "show"
        // and parameters "a" and "it's", the script is callJsMethod('show','a','it\'s'). With no
        // parameters it is callJsMethod('show'). A null parameter is appended as the text 'null'.
        StringBuilder sb = new StringBuilder();
        for (String item : parameters) {
            sb.append(",'").append(escapeJs(item)).append("'");
        }

        // evaluateJavascript exists from KitKat on. It hands the script's result to the callback
        // JSON-encoded, so a string result arrives wrapped in double quotes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                webView.evaluateJavascript("callJsMethod('" + method + "'" + sb.toString() + ")",
                        value -> {
                            if (listener != null) {
                                // Empty, "null" and "-999" results all reach the listener as "",
                                // so the listener cannot tell them apart.
                                if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"-999".equals(value)) {
                                    listener.onGetData(value);
                                } else {
                                    listener.onGetData("");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before KitKat the script gives no return value, so results can only arrive through
            // the bridge's getData.
            loadJsGetData("callJsMethod('" + method + "'" + sb.toString() + ")", listener);
        }

    }

    /**
     * Backslashes are escaped first, so the backslashes added for quotes and line breaks are not
     * doubled again. The output fits inside single quotes as a JavaScript literal; for example
     * a\b'c becomes a\\b\'c. A null input returns null.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (webView != null) {
            // Scroll listeners attach to the inner WebView, whose onScrollChanged reports page
            // scrolling; the container itself does not scroll.
            webView.setOnScrollListener(listener);
        }
    }

    @Override
    public void removeScrollListener() {
        if (webView != null) {
            webView.removeScrollListener();
        }
    }

    public void addJavascriptInterface(JavaScriptInterFace jsObject) {
        this.jsObject = jsObject;
            if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(jsObject, BRIDGE_NAME);
            }

    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        // Scrolls the page content of the inner WebView instead of this container.
        if (webView != null) {
            webView.scrollTo(x, y);
        }
    }

    public void setLoadErrorListener(PageLoadErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLoadListener(PageFinishedListener mListener) {
        this.finishedCallback = mListener;
    }

    /**
     * Must be set before loading for the page's resources to be served from the mapped local
     * files. Setting null returns to disk-cache mode.
     */
    public void setDomain(ThinkLocalDomain domain) {
        this.domain = domain;
    }

    public void addObserver(String key, String jsMethod) {
        // Registers this view with WebViewDataManager under key, so a change to that value calls
        // notifyJsDataChange with jsMethod. removeObserver undoes the same pair.
        WebViewDataManager.INSTANCE.addObserver(key, jsMethod, this);
    }

    public void removeObserver(String key, String jsMethod) {
        WebViewDataManager.INSTANCE.removeObserver(key, jsMethod, this);
    }

    /**
     * js交互接口所在类
     */
    public static class JavaScriptInterFace {

        private final String TAG = getClass().getSimpleName();
        /**
         * Package prefixes that callActivity, setIntentData and getValue require before they load
         * a class by name.
         */
        private static final String APP_PACKAGE = "com.valneria.vkan.";
        private static final String APP_DOMAIN_PACKAGE = APP_PACKAGE + "domain.";
        /**
         * Held weakly, so the bridge does not keep the Activity alive. Each use reads the
         * reference again and may get null once the Activity is collected.
         */
        protected WeakReference<FragmentActivity> activityReference;
        /**
         * Single pending result listener. The view's loadJsGetData sets it and getData reads it.
         */
        private GetDataListener mListener;

        @Deprecated
        public JavaScriptInterFace() {
        }

        /**
         * Its public methods are the ones callCurrentMethod can invoke, and callActivity starts
         * new screens from it.
         */
        public JavaScriptInterFace(FragmentActivity activity) {
            activityReference = new WeakReference<>(activity);
        }


        /**
         * 调用当前已实现的方法
         * json串举例：
         * {"methodName":"chooseImgs", "values": ["a","b"],"valueKeys":["int","float"]}
         * {"methodName":"chooseImgs", "values": ["a","b"],"valueKeys":["java.lang.int","java.lang.float"]}
         */
        @JavascriptInterface
        public final void callCurrentMethod(String json) {
            // Looks for a public method declared on the Activity's own class, not an inherited
            // one, whose name matches methodName. A zero-parameter match is invoked at once; any
            // other match is used only when the number of values equals its parameter count.
            // Example: with {"methodName":"setPage","values":["3"],"valueKeys":["int"]} and a
            // declared public void setPage(int), "3" becomes Integer 3 and setPage(3) runs.
            JsJson jsJson = GsonUtils.toDomain(json, JsJson.class);
            final Activity activity = activityReference.get();
            if (jsJson.methodName != null) {
                Method method = null;
                Method[] declaredMethods = activity.getClass().getDeclaredMethods();
                String methodS = null;
                Class<?>[] types = null;
                for (int i = 0; i < declaredMethods.length; i++) {
                    methodS = declaredMethods[i].getName();
                    types = declaredMethods[i].getParameterTypes();
                    int parameterCount = types.length;
                    // Only the first public method with the matching name, in the order
                    // getDeclaredMethods returns them, is considered. The break below ends the
                    // search even when its parameter count differs, so overloads after it are
                    // never tried.
                    if (jsJson.methodName.equals(methodS) && Modifier.isPublic(declaredMethods[i].getModifiers())) {//确定是同一个公开方法，参数类型样式未确定

                        if (types.length == 0) {//执行无参方法
                            try {
                                final Method finalMethod = declaredMethods[i];
                                // subscribeOn the main-thread scheduler posts the call to the main
                                // thread. The Activity method therefore runs there after this
                                // bridge method has returned; JavaScript calls the bridge on a
                                // background thread.
                                Observable.just(declaredMethods[i]).subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Method>() {
                                            @Override
                                            public void accept(Method method) throws Exception {
                                                finalMethod.invoke(activity);
                                            }
                                        });
                            } catch (Exception e) {
                                Log.e("tag", "执行无参方法失败");
                            }
                            return;
                        } //处理带参方法
                        else if (jsJson.values != null && jsJson.values.size() == parameterCount) {
                            method = declaredMethods[i];
                        }
                        break; //找到同名方法即跳出循环
                    }
                }

                // Runs only when a method was chosen and, if both lists are given, values and
                // valueKeys have the same length. Without valueKeys, every argument is passed as a
                // String.
                if (method != null
                        && (jsJson.values == null || jsJson.valueKeys == null || (jsJson.values.size() == jsJson.valueKeys.size()))) {
                    final Object[] objects = new Object[jsJson.values.size()];

                    for (int i = 0; i < jsJson.values.size(); i++) {
                        String value = jsJson.values.get(i);
                        String key = jsJson.valueKeys == null ? "String" : jsJson.valueKeys.get(i);
                        objects[i] = getValue(key, value);
                    }
                    final Method finalMethod1 = method;
                    try {
                        // As in the zero-parameter case, the converted arguments are captured in
                        // objects and the invocation is posted to the main thread.
                        Observable.just(finalMethod1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Method>() {
                                    @Override
                                    public void accept(Method method) throws Exception {
                                        finalMethod1.invoke(activity, objects);
                                    }
                                });
                    } catch (Exception e) {
                        Log.e("tag", "执行带参方法失败");
                    }
                }

            } else {
                return;
            }
        }

        /**
         * @param json 如：{ "targetClass":"com.**.****Activity",
         *             "startKey":["key1","key2"],
         *             "valueKeys":["int","java.lang.int"],
         *             "values":["123","456"]}
         */
        @JavascriptInterface
        public final void callActivity(String json) {
            // Starts an Activity named in the JSON and adds one extra per index of the parallel
            // lists. For example, startKey ["id"], valueKeys ["int"] and values ["123"] put
            // Integer 123 under "id".
            JsJson jsJson = GsonUtils.toDomain(json, JsJson.class);

            FragmentActivity activity = activityReference.get();
            if (activity != null) {
                Intent intent = null;
                try {
                    // only the app's own activities
                    Class<?> target = jsJson.targetClass.startsWith(APP_PACKAGE)
                            ? Class.forName(jsJson.targetClass, false, activity.getClassLoader()) : null;
                    // The class must start with APP_PACKAGE and be an Activity subclass; otherwise
                    // nothing happens. It is loaded with initialize set to false, so a rejected
                    // class does not run its static initializers.
                    if (target == null || !Activity.class.isAssignableFrom(target)) {
                        return;
                    }
                    intent = new Intent(activity, target);

                    List<String> valueKeys = jsJson.valueKeys;
                    List<String> values = jsJson.values;
                    List<String> startKey = jsJson.startKey;

                    // Extras are added only when all three lists are present. The loop runs over
                    // valueKeys, so startKey and values must be at least that long. If any list is
                    // missing, the Activity starts with no extras.
                    if (valueKeys != null && values != null && startKey != null) {
                        for (int i = 0; i < valueKeys.size(); i++) {
                            String valueKey = valueKeys.get(i);
                            String startString = startKey.get(i);
                            String value = values.get(i);
                            setIntentData(value, valueKey, startString, intent);
                        }
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(intent);
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }

        private void setIntentData(String value, String key, String startString, Intent intent) {
            // Converts the string by type name and stores it under startString. "boolean" gives
            // true only for "true" in any letter case. "char" keeps just the first character, so
            // "abc" stores 'a'.
            switch (key) {//java.lang开头或基本数据类型
                case "int":
                    intent.putExtra(startString, Integer.valueOf(value));
                    break;
                case "float":
                    intent.putExtra(startString, Float.valueOf(value));
                    break;
                case "char":
                    intent.putExtra(startString, value.toCharArray()[0]);
                    break;
                case "double":
                    intent.putExtra(startString, Double.valueOf(value));
                    break;
                case "long":
                    intent.putExtra(startString, Long.valueOf(value));
                    break;
                case "boolean":
                    intent.putExtra(startString, Boolean.parseBoolean(value));
                    break;
                case "String":
                    intent.putExtra(startString, value);
                    break;
                default:
                    try {
                        // Other type names are accepted only inside the app's domain package. Any
                        // other name, or one whose class is not found, adds no extra.
                        if (!key.startsWith(APP_DOMAIN_PACKAGE)) {//只接受本应用的domain类型
                            break;
                        }
                        // The JSON in value is parsed with Gson into that class. The result is
                        // stored as Serializable if it is one, otherwise as Parcelable; an object
                        // that is neither is dropped.
                        Object domain = GsonUtils.toDomain(value, Class.forName(key));
                        if (domain instanceof Serializable) {
                            intent.putExtra(startString, (Serializable) domain);
                        } else if (domain instanceof Parcelable) {
                            intent.putExtra(startString, (Parcelable) domain);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                    break;
            }

        }

        @JavascriptInterface
        public final String call(String methodName, String json) {
            KotlinExtensionKt.logE(this, "--start--" + methodName + ":" + json);
            String resultStr = getMethod(methodName, getClass(), json);
            KotlinExtensionKt.logE(this, "--end--" + methodName);
            return resultStr;

        }

        public void androidConsole(String message) {
            Log.e("VkanWebView_JS", message);
        }


        public void showToast(String toast) {
            ToastSingle.showToast(toast);
        }

        /**
         * 反射执行方法
         */
        private String getMethod(String methodName, Class cla, String json) {
            // Returns "0" when no method is found before reaching Object, or when a direct
            // invocation throws. Returns "1" when the method runs and returns anything but a
            // String, and otherwise the returned String. Off the main thread, a failed invocation
            // yields "1" instead; see invokeMethod.
            String result = "0";
            Method method;
            try {
                // An empty or null json selects the no-argument overload; anything else selects
                // the overload that takes one String.
                if (TextUtils.isEmpty(json)) {//无参
                    method = cla.getDeclaredMethod(methodName);
                    Object obj = invokeMethod(method, json);
                    result = obj instanceof String ? (String) obj : "1";

                } else {//带参
                    method = cla.getDeclaredMethod(methodName, new Class[]{String.class});
                    Object obj = invokeMethod(method, json);
                    result = obj instanceof String ? (String) obj : "1";
                }
            } catch (NoSuchMethodException e) {//未确定是哪个类的方法
                // When the method is not found on this class, the search climbs one superclass at
                // a time. Once the superclass is Object, it stops with "0" without looking at
                // Object's own methods.
                Class superclass = cla.getSuperclass();
                //如果到达Object依然没有找到方法则返回失败
                result = "Object".equals(superclass.getSimpleName()) ? "0" : getMethod(methodName, superclass, json);
            } catch (IllegalAccessException | InvocationTargetException e) {
            }

            return result;
        }

        private Object invokeMethod(final Method method, final String json) throws InvocationTargetException, IllegalAccessException {
            Object reuslt;
            String threadName = Thread.currentThread().getName();
            // Bridge calls normally arrive on a background thread. The method is therefore moved
            // to the main thread, and this thread blocks on the FutureObserver until the result is
            // ready. A call already on the main thread runs directly, because posting and waiting
            // there would block on itself.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                reuslt = invoke(method, this, json);
            } else {//保证在主线程执行
                FutureObserver<Object> objectFutureObserver = new FutureObserver<>();

                Observable.just(this).observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JavaScriptInterFace, Object>() {
                            @Override
                            public Object apply(JavaScriptInterFace obj) throws Exception {
                                return invoke(method, obj, json);
                            }
                        }).subscribe(objectFutureObserver);

                // If the method throws or the wait fails, get throws and the catch keeps the
                // preset "1", which is then returned.
                Object o = "1";
                try {
                    o = objectFutureObserver.get();
                } catch (Exception e) {
                }
                return o;
            }

            return reuslt;
        }

        private Object invoke(Method method, Object context, String json) throws InvocationTargetException, IllegalAccessException {
            // Uses the same empty check as getMethod, so the argument count matches the overload
            // that was looked up.
            return TextUtils.isEmpty(json) ? method.invoke(context) : method.invoke(context, json);
        }


        /**
         * 为loadJsMethod版本服务
         */
        public final void getData(String jsonData) {
            // Hands data the page sends back after a loadJsGetData call to the listener set there.
            // With no listener, the data is discarded.
            if (mListener != null) {
                mListener.onGetData(jsonData);
            }
        }

        /**
         * 关于commentArticle方法的传参描述{"time":,"title":"","comment":"","type":""}
         */
        public void commentArticle(String json) {
            // Forwarded only when the Activity implements ThinBaseView. Otherwise, or once the
            // Activity is gone, the call does nothing.
            Context context = activityReference.get();
            if (context instanceof ThinBaseView) {
                ((ThinBaseView) context).commentArticle(json);
            }
        }

        public void commentNormalArticle(String json) {
            // Opens ArticleCommentActivity in NORMAL mode with the page's JSON unchanged, provided
            // the Activity is still alive.
            Context context = activityReference.get();
            if (context != null)
                ArticleCommentActivity.start(context, json, ArticleCommentActivity.Type.NORMAL);
        }

        /**
         * 选择本地/拍照 图片
         */
        public void chooseImgs(String json) {
            // Shows a three-choice dialog: gallery, camera and a choice that does nothing. The
            // json argument is not read.
            FragmentActivity activity = activityReference.get();
            if (activity != null) {
                AlertDlgHelper.show(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CropUtils.cropFromGallery(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CropUtils.cropFromCamera(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });
            }
        }


        /**
         * Uses the same type names as setIntentData but returns the converted object for
         * reflective calls. "String" keeps the raw text, a domain class name is parsed from JSON
         * with Gson, and any other unknown name gives "". For example, ("double","2.5") gives
         * Double 2.5 and ("java.util.Date","x") gives "".
         */
        private static Object getValue(String key, String value) {
            Object obj = value;
            switch (key) {//java.lang开头或基本数据类型
                case "int":
                    obj = Integer.valueOf(value);
                    break;
                case "float":
                    obj = Float.valueOf(value);
                    break;
                case "double":
                    obj = Double.valueOf(value);
                    break;
                case "char":
                    obj = value.toCharArray()[0];
                    break;
                case "long":
                    obj = Long.valueOf(value);
                    break;
                case "boolean":
                    obj = Boolean.parseBoolean(value);
                    break;
                case "String":
                    break;
                default:
                    try {
                        obj = key.startsWith(APP_DOMAIN_PACKAGE) ? GsonUtils.toDomain(value, Class.forName(key)) : "";
                    } catch (ClassNotFoundException e) {
                        obj = "";
                    }
                    break;
            }

            return obj;
        }

        /**
         * Replaces any earlier listener.
         */
        private void setListener(GetDataListener listener) {
            mListener = listener;
        }

    }

    /**
     * WebView subclass that reports its scroll changes to one OnScrollListener, giving the outer
     * view a ScrollView to forward to.
     */
    private static class InnerWebView extends WebView implements ScrollView {
        private OnScrollListener listener;

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            this.listener = listener;
        }

        public InnerWebView(Context context) {
            super(context);
        }

        public InnerWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Calls super first, so WebView's own scroll handling is done before the listener sees the
         * new and old offsets.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }

        @Override
        public void removeScrollListener() {
            this.setOnScrollListener(null);
            listener = null;
        }
    }

    @Override
    public void notifyJsDataChange(@NotNull String jsMethodName, @NotNull String newValue, @NotNull String oldValue) {
        // WebViewDataManager callback. The page function named jsMethodName receives the new
        // value, then the old one, so ("onCount","5","4") runs callJsMethod('onCount','5','4').
        loadJsMethod(null,jsMethodName,newValue,oldValue);
    }

    /**
     * 调用分享的对象
     */
    public static class ShareData {
        /**
         * Public fields are read and written directly; the class has no behaviour of its own.
         */
        public ShareDomain share;
        public String id;
    }


}
