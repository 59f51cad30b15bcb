/*
 * Shows an activity page in a web view below a title bar with a back button. start packs the URL
 * and title into the intent, intentData reads them back, and setContentView finds the layout
 * views. initView then builds the web view and progress bar in code before configuring the web
 * view, wiring the listener and loading the page. Scripts in the page can call into the app
 * through the "control" bridge to open an image viewer from JSON, and the progress bar is hidden
 * once a page finishes loading.
 */
package com.valneria.vkan.ui.activitys.doings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

/**
 * 专门处理活动类型
 *
 */
public class ActivityDisplayActivity extends BaseSwipeBackActivity {

    /**
     * Created in initView and added to viewParent rather than inflated from the layout, so it is
     * null until initView runs.
     */
    private ObservableWebView mWebView;
    private String mUrl;
    private ProgressBar mProgressBar;
    private ImageView iv_back;
    private TextView tv_title;

    private FrameLayout viewParent;

    /**
     * The extra keys set here must match the ones read in intentData.
     */
    public static void start(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, ActivityDisplayActivity.class);
        intent.putExtra("extra_data_vkan", url);
        intent.putExtra("title", title);
        ctx.startActivity(intent);
    }

    private String title;

    @Override
    protected boolean intentData() {

        mUrl = getIntent().getStringExtra("extra_data_vkan");
        title = getIntent().getStringExtra("title");
        // Returns true whether or not the extras are present; an absent URL is handled later, when
        // loadInitData skips loading it.
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
    }

    @Override
    protected void initView() {
        // The web view is built with the application context rather than the activity and fills
        // viewParent.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mProgressBar = (ProgressBar) View.inflate(ctx, R.layout.web_view_progress, null);
        // The progress bar is added after the web view, so it is drawn over the top of the page
        // across the full width.
        viewParent.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        if(!StringUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        // Order matters: the web view must be configured and its bridge registered before
        // loadInitData starts loading the URL.
        initWebView();
        setListener();
        loadInitData();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {

        MyViewUtils.initWebView(mWebView, mProgressBar, new PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.viewGone(mProgressBar);
            }
        });

        // Exposes InJavaScript to page scripts under the name control, so a page can call
        // control.showPhotoArticleNew(json).
        mWebView.addJavascriptInterface(new InJavaScript(), "control");
    }

    /**
     * Only methods marked with JavascriptInterface can be called from page scripts.
     */
    final class InJavaScript extends VkanWebView.JavaScriptInterFace {
        @JavascriptInterface
        public void showPhotoArticleNew(String json) {
            // Repeated calls that isFastClick reports as too fast are ignored, and JSON that
            // GsonUtils cannot turn into a ThinkImageScanDomain gives null and opens nothing.
            if (!CommonUtils.isFastClick()) {
                ThinkImageScanDomain imageScan = GsonUtils.toDomain(json, ThinkImageScanDomain.class);
                if (imageScan != null) {
                    Intent starter = new Intent(ctx, ActivityImageDisplayActivity.class);
                    starter.putExtra("extra_data_vkan", imageScan);
                    startActivity(starter);
                }
            }
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {
        // Guards against the web view not existing yet and against a missing or empty URL; in
        // either case nothing is loaded.
        if (mWebView != null && !StringUtils.isEmpty(mUrl)) {
            // The request carries the headers from HttpService.getHeader.
            mWebView.loadUrl(mUrl, HttpService.getHeader());
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {

        // Turns on the custom transition, whose direction is chosen by
        // getOverridePendingTransitionMode below.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        // Selects the RIGHT transition mode for this activity.
        return BaseFragmentActivity.TransitionMode.RIGHT;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
