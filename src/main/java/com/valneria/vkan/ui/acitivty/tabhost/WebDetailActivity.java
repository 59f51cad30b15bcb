/*
 * Shows a detail page by loading the ActionDomain's href straight into a MultiWebView. When
 * is_html is false, it first fetches a detail object over HTTP and loads that object's redirect
 * link. Pages call back through a JavaScript bridge: a share_content action stores the share data
 * and reveals the share icon via shareHandler, while a message carrying an id opens the article
 * screen in place of this one. shareHandler also reports share outcomes from the share dialog, and
 * content is loaded both in initView and in every onResume.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.base.photo.PreviewDialogActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.html.JavascriptInterface;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.http.HttpJSBaseDomain;
import com.valneria.vkan.domain.http.HttpJSGoodsDetailDomain;
import com.valneria.vkan.domain.photo.HttpResultPhotoDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.widgets.webview.MultiWebView;

import java.util.ArrayList;
import java.util.List;

public class WebDetailActivity extends BaseSwipeBackActivity implements
        JavascriptInterface.JavascriptInterfaceCallback, ShareDialogWithoutReport.DialogClick {

    /**
     * Intent flag that picks the loading path; when it is absent the default is true, so the href
     * is loaded directly.
     */
    public static final String EXTRA_IS_HTML = "is_html";

    private ActionDomain actionDomain;

    // view
    @Bind(R.id.webview_content)
    MultiWebView webView;

    // view
    @Bind(R.id.rl_title)
    View rl_title;

    @Bind(R.id.iv_back)
    ImageView iv_left;

    @Bind(R.id.iv_right_second)
    ImageView iv_right_second;

    @Bind(R.id.iv_right)
    ImageView iv_right;

    private String str_title;
    private HttpJSGoodsDetailDomain resultDomain;
    private HttpResultPhotoDomain resultPhotoDomain;

    private List<ActionDomain> actions;
    private boolean is_html = false;

    private ShareDialogWithoutReport shareDialog;

    /**
     * Message code for revealing the share icon; it must stay distinct from 1, 0 and -1, which the
     * handler treats as share results.
     */
    private static final int sShare = 0x10;
    /**
     * Share payload received from the page; it stays null until the bridge delivers one, and
     * gotoShare does nothing while it is null.
     */
    ShareDomain shDomain;

    // 消息处理机制
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1, -1 and 0 mean share success, cancel and failure; each closes the progress dialog
            // opened by show().
            switch (msg.what) {
            case 1:
                dismissDialog();
                showToast("分享成功");
                break;
            case -1:
                dismissDialog();
                showToast("分享取消");
                break;
            case 0:
                dismissDialog();
                showToast("分享失败");
                break;
            // Sent from the JavaScript callback; the handler was created with the activity, so the
            // icon is changed on that thread.
            case sShare:
                iv_right.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        actionDomain = (ActionDomain) intent
                .getSerializableExtra(Constants.sExtraActionDomain);
        is_html = intent.getBooleanExtra(EXTRA_IS_HTML, true);
        str_title = intent.getStringExtra("title");
        if (actionDomain == null) {
            finish();
            return false;
        } else {
            // A title extra takes priority; otherwise the action's page_title is used.
            if (TextUtils.isEmpty(str_title)) {
                str_title = actionDomain.page_title;
            }
            return true;
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_detail);
    }

    @Override
    protected void initView() {
        initTitle();
        if (is_html) {
            loadHtml5Content(actionDomain);
        } else {
            // 获取网络数据
            loadInitData();
        }
    }

    /**
     * Also runs right after initView on first start, so the content load or fetch is issued from
     * both. It runs again on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
        if (is_html) {
            loadHtml5Content(actionDomain);
        } else {
            // 获取网络数据
            loadInitData();
        }
    }

    /**
     * Turns each image src into a PhotoInfo and opens the previewer at show_index; nothing happens
     * when the picture list is null.
     */
    protected void gotoPreview() {
        if (resultPhotoDomain.data.pics != null) {
            ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
            for (ImageDomain imageDomain : resultPhotoDomain.data.pics) {
                PhotoInfo photo = new PhotoInfo();
                photo.path_absolute = imageDomain.src;
                photos.add(photo);
            }
            Intent intent = new Intent(this, PreviewDialogActivity.class);
            intent.putExtra("extra_photos", photos);
            intent.putExtra("extra_nowCurrent",
                    resultPhotoDomain.data.show_index);
            startActivity(intent);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void loadHtml5Content(ActionDomain actionDomain) {
        setLoadProgress(true);
        // Links containing any of the three listed host fragments get Http2Service's web headers;
        // all others get HttpService's headers.
        if (actionDomain.href.contains("site-one.example")
                || actionDomain.href.contains("site-two.example")
                || actionDomain.href.contains("site-three.example")) {
            webView.loadUrl(actionDomain.href, Http2Service.getwebHeader());
        } else {
            webView.loadUrl(actionDomain.href, HttpService.getHeader());
        }
        // Page scripts reach onJavascriptExecute through this object under the name
        // MobileJavascriptInterface.
        webView.addJavascriptInterface(new JavascriptInterface(this, this,
                JavascriptInterface.JavascriptType.activity), "MobileJavascriptInterface");

        // Host of the starting link. Later navigations to the same host, compared
        // case-insensitively, keep HttpService's headers, while other hosts load without them.
        // Returning true keeps every navigation inside this WebView. If the starting host is null,
        // every navigation loads without headers.
        final String contentHost = Uri.parse(actionDomain.href).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String targetHost = Uri.parse(url).getHost();
                if (contentHost != null && contentHost.equalsIgnoreCase(targetHost)) {
                    view.loadUrl(url, HttpService.getHeader());
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress indicator is shown on every update and dismissed once progress
                // reaches 100.
                setLoadProgress(true);
                if (newProgress == 100) {
                    setProgressDismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    private void initTitle() {
        // The share icon hands over whatever share data the page has sent so far.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoShare(shDomain);
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the detail object; the response arrives in handleHttpResult tagged HTTP_LOAD_INIT.
     */
    @Override
    protected void loadInitData() {
        setLoadProgress(true);
        HttpService.doHttp(HttpJSGoodsDetailDomain.class, actionDomain, this,
                HttpService.HTTP_LOAD_INIT);
    }

    @Override
    public void onJavascriptExecute(JavascriptInterface.JavascriptAction action, String... flags) {
        // flags[0] is the JSON message from the page. A share_content action stores the share data
        // and returns early. Otherwise a non-empty id opens ArticleDetailActivity and closes this
        // screen. A parse or null error is printed and falls through to the id check, which still
        // fires if the id was read before the failure.
        String json = flags[0];
        String id = null;
        try {
            HttpJSBaseDomain resultHTMLDomain = GsonUtils.toDomain(json,
                    HttpJSBaseDomain.class);
            id = resultHTMLDomain.id;
            ActionDomain actionDomain = resultHTMLDomain.action;
            if (actionDomain.rel.endsWith("share_content")) {
                shDomain = resultHTMLDomain.data;
                // JavaScript bridge calls arrive off the main thread, so the icon change is posted
                // to shareHandler instead of being done here.
                shareHandler.sendEmptyMessage(sShare);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(id)) {
            Intent in = new Intent(this, ArticleDetailActivity.class);
            in.putExtra(Constants.sExtraArticleId, id);
            startActivity(in);
            finish();
        }
    }

    /**
     * Builds the share dialog with shareHandler for result messages and this activity for show and
     * dismiss callbacks; a null domain does nothing.
     */
    void gotoShare(ShareDomain shareDomain) {
        if (shareDomain != null) {
            shareDialog = new ShareDialogWithoutReport(shareDomain, ctx,
                    shareHandler);
            shareDialog.setDialogClick(this);
        }
    }

    /**
     * Runs after a successful detail fetch: it takes the title and actions from the response and
     * loads the REDIRECT_URL action's link if the list has one.
     */
    @Override
    protected void setUI() {
        str_title = resultDomain.data.page_title;
        actions = resultDomain.data.actions;
        initTitle();
        ActionDomain contentAction = RelConstants.getLinkAction(actions,
                RelConstants.REDIRECT_URL);
        if (contentAction != null) {
            loadHtml5Content(contentAction);
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        setProgressDismiss();
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
            case HttpService.HTTP_LOAD_INIT:
                resultDomain = (HttpJSGoodsDetailDomain) data;
                // Any status other than 1 shows the server message and closes the screen.
                if (resultDomain.api_status == 1) {
                    setUI();
                } else {
                    showToast(resultDomain.info);
                    finish();
                }
                break;
            }
        } else {
            // Only a failed initial fetch closes the screen, and the error is still reported after
            // finish().
            if (HttpService.HTTP_LOAD_INIT == what) {
                finish();
            }
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * Share dialog callback that shows the sharing progress dialog, which shareHandler dismisses
     * when the outcome message arrives.
     */
    @Override
    public void show() {
        showDialog("分享中");
    }

    /**
     * Left empty because shareHandler closes the progress dialog.
     */
    @Override
    public void dismiss() {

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
    protected void onDestroy() {
        super.onDestroy();
    }
}
