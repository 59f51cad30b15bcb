/*
 * Shows one think-tank article full screen in a VkanWebView and connects the page's JavaScript to
 * local media and the reader's day/night mode. initView sets up the presenter from the launch
 * intent before the web view is configured, because the web view's local domain and start URL both
 * come from the presenter. The page calls back through ThinkDetailJavaScript, either to swap
 * network video URLs for readable local files or to show or hide the back-to-top button. When the
 * activity finishes, it reports in its result whether the mode was changed.
 */
package com.valneria.vkan.ui.activitys.think.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.common.tool.Base64;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.ui.activitys.think.ArticleThinkJavaScript;
import com.valneria.vkan.ui.activitys.think.domain.JsStartThinkDetailDomain;
import com.valneria.vkan.ui.activitys.think.domain.OperationInfoBean;
import com.valneria.vkan.ui.activitys.think.presenter.ThinkDetailPresenter;
import com.valneria.vkan.ui.activitys.think.view.ThinkDetailView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThinkDetailActivity extends ThinkBaseActivity<ThinkDetailView,ThinkDetailPresenter> implements PageFinishedListener, PageLoadErrorListener, ThinkDetailView {

    @BindView(R.id.v_web_view)
    VkanWebView webView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.flow_button)
    FloatingActionButton flowButton;
    @BindView(R.id.fakeShadow)
    View fakeShadow;
    /**
     * 当前模式 false 白天 true 夜晚
     */
    private boolean currentMode;
    private boolean changedMode = false;
    public static final int REQUEST_CODE = 105;


    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        // The fullscreen window flag is set before the layout is inflated; isFullScream also
        // returns true to match it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return inflater.inflate(R.layout.activity_detail_think,null);
    }

    @Override
    public void initView() {
        // The stored night-mode preference is read first, because getUrl below adds it to the
        // start URL.
        currentMode = SharePresHelper.getSharedPreferences("night_mode", false);
        mPresenter = new ThinkDetailPresenter(this);
        // The presenter needs the launch intent before loadDownload, getLocalDomain and getUrl can
        // return values based on it.
        mPresenter.setStartIntent(getIntent());
        mPresenter.loadDownload();
        webView.setLoadListener(this);
        webView.addJavascriptInterface( new ThinkDetailJavaScript(this));
        webView.setDomain(mPresenter.getLocalDomain());
        webView.setLoadErrorListener(this);
        webView.loadUrl(getUrl());
        initAction();
    }

    @Override
    public void setViewColor(int color) {
        // Both background casts need the layout to give these views GradientDrawable backgrounds;
        // any other drawable throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) ivBack.getBackground();
        drawable.setColor(color);
        flowButton.setBackgroundTintList(ColorStateList.valueOf(color));
        GradientDrawable backTopDrawable = (GradientDrawable) ivBackTop.getBackground();
        // The back button gets a solid fill, but the back-to-top button gets only a 1 dp outline,
        // and its icon is tinted the same color.
        backTopDrawable.setStroke(UIUtils.dp2px(getBaseContext(), 1), color);
        ivBackTop.setColorFilter(color);
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }
    @OnClick({R.id.iv_back_top})
    public void clickBackTop() {
        if (webView !=null )
            webView.loadJsMethod(new VkanWebView.GetDataListener() {
                @Override
                public void onGetData(String result) {

                }
            }, "articleToTop");
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @NotNull
    @Override
    public String getStatisticsArticleId() {
        return getCurrentArticleId();
    }

    @Override
    public void finish() {
        // The result carries a boolean under the same "extra_data_vkan" key that startForResult
        // uses for the launch data, so the caller reads that key as a boolean here.
        Intent intent = new Intent();
        intent.putExtra("extra_data_vkan", changedMode);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public String getUrl() {
        return mPresenter.getUrl() + "?is_night="+(getCurrentMode() ? "1":"0");
    }

    @Override
    public void startArticleDetail(String detail) {
        JsStartThinkDetailDomain domain = GsonUtils.toDomain(detail, JsStartThinkDetailDomain.class);
        // A request that should not open in this page is dropped here without any action.
        if (domain.openInThisPage()) {
            loadNewUrl(domain.getUrl());
        }
    }

    @Override
    public void onLoadError() {
        // If the page fails to load, the bottom-right button group is hidden.
        findViewById(R.id.ll_right_bottom).setVisibility(View.GONE);
    }

    private void toTellJsLocalPath(String urls) {
        // Does nothing, and never calls changeVideo, unless the local domain and its URL-to-file
        // map both exist.
        if (mPresenter.getLocalDomain() != null && mPresenter.getLocalDomain().mapData != null) {
            ArrayList<String> urlList = GsonUtils.toDomain(urls, ArrayList.class);
            ArrayList<String> localList = new ArrayList<>();
            for (String netPath : urlList) {
                // A null entry becomes "" so the returned list stays in the same order and has the
                // same length as the page's list.
                if (netPath == null) {
                    localList.add("");
                    continue;
                }
                String localPath = mPresenter.getLocalDomain().mapData.get(netPath);
                // URLs without a local copy fall back to the network address
                File file = TextUtils.isEmpty(localPath) ? null : new File(mPresenter.getLocalDomain().path, localPath);
                // The empty check must come first, because file is null in that case and the
                // checks after it would throw. Any entry that has no mapping or no readable
                // regular file stays on its network URL.
                if (TextUtils.isEmpty(localPath) || !file.canRead() || !file.exists() || !file.isFile()) {
                    localList.add(netPath);
                } else {
                    localList.add("file://" + mPresenter.getLocalDomain().path + "/" + localPath);
                }
            }
            String json = GsonUtils.toJson(localList);
            // The JSON is Base64-encoded so that quotes in it cannot end the single-quoted JS
            // string argument.
            webView.loadJsMethod("changeVideo('" + Base64.encode(json.getBytes()) + "')");
        }
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public VkanWebView getWebView() {
        return webView;
    }

    @NotNull
    @Override
    public BaseWebJavaScript getJavaScript() {
        return null;
    }

    @Override
    public String getCurrentArticleId() {
        return mPresenter.getArticleId();
    }

    @Nullable
    @Override
    public FloatingActionButton getPlusButton() {
        return flowButton;
    }

    @Override
    public void setCurrentArticleId(@NotNull String articleId) {
        mPresenter.setArticleId(articleId);
    }

    @Nullable
    @Override
    public View getToTopButton() {
        return ivBackTop;
    }

    @Nullable
    @Override
    public View getShadowView() {
        return fakeShadow;
    }

    @Override
    public void setCurrentMode(boolean currentMode) {
        // changedMode is set on every call, even when the new mode matches the old one.
        changedMode = true;
        this.currentMode = currentMode;
    }

    @Override
    public boolean getCurrentMode() {
        return currentMode;
    }

    @Override
    public boolean isFullScream() {
        return true;
    }

    /**
     * The extras go under "extra_data_vkan", "extra_data_2" and "extra_data_3", and the result
     * comes back with REQUEST_CODE 105.
     */
    public static void startForResult(Activity activity, ThinkDetailExtraData extraData, ArrayList<OperationInfoBean> operation_info, ThinkLocalDomain local) {
        Intent starter = new Intent(activity, ThinkDetailActivity.class);
        starter.putExtra("extra_data_vkan", extraData);
        starter.putParcelableArrayListExtra("extra_data_2", operation_info);
        starter.putExtra("extra_data_3", local);
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    private static class ThinkDetailJavaScript extends ArticleThinkJavaScript {

        public ThinkDetailJavaScript(BaseActivity context) {
            super(context);
        }

        /**
         * Takes a JSON array of URLs and answers through the page's changeVideo function.
         */
        public void webUrl2LocalPath(String urls) {
            Context context = activityReference.get();
            if (context instanceof ThinkDetailActivity) {
                ((ThinkDetailActivity) context).toTellJsLocalPath(urls);
            }
        }

        public void isShowToTop(String isShow) {
            Context context = activityReference.get();
            if (context instanceof ThinkDetailActivity) {
                ((ThinkDetailActivity) context).setToTopVisible("0".equals(isShow));
            }
        }

    }

    private void setToTopVisible(boolean isShow) {
        if (ivBackTop != null) {
            // A true argument hides the view, and false shows it.
            ivBackTop.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    private void setPlusVisible(boolean isShow) {
        if (flowButton != null) {
            // Same inverted meaning as setToTopVisible: true means GONE.
            flowButton.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }


    private void loadNewUrl(String url) {
        if (webView == null) {
            return;
        }
        // The URL must be stored first, because getUrl reads it back from the presenter.
        mPresenter.setUrl(url);
        // Only URLs that contain "wkread" get the is_night parameter; any other URL is loaded
        // exactly as given.
        if (url.contains("wkread")) {
            webView.loadUrl(getUrl());
        } else {
            webView.loadUrl(url);
        }
    }
}
