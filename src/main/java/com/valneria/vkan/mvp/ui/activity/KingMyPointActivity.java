/*
 * Shows a web page for the signed-in user's points, with the user's nickname as the title.
 * initView reads the "url" extra, sets the title, then builds a VkanWebView inside fl_webview and
 * wires the back and right-hand buttons. The web view is created in code rather than in the
 * layout, so getWebView returns null until initView has run and again after onDestroy. Page
 * scripts reach the app through a BaseWebJavaScript bound to this activity.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseWebActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.common.uitls.ActsUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KingMyPointActivity extends BaseWebActivity {

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.fl_webview)
    FrameLayout fl_webview;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Created in initWebView and handed to the base class through getWebView.
     */
    private VkanWebView mWebView;
    /**
     * Taken from the launching intent's "url" extra; it is null when the extra is missing.
     */
    private String url;

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_king_my_point, null);
    }

    @Override
    public boolean isSetStatusBarColor() {
        return false;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        txt_title.setText(getNikeName());
        initWebView();
        setListener();
    }

    /**
     * Returns an empty string instead of null when the nickname is empty, and also when reading
     * the user data throws, such as a NullPointerException if getUserDomain gives null, so the
     * title never shows "null".
     */
    private String getNikeName() {
        String nickname;
        try {
            nickname = UserManager.getInstance().getUserDomain().nickname;
            if (TextUtils.isEmpty(nickname)) {
                nickname = "";
            }
        } catch (Exception e) {
            nickname = "";
        }
        return nickname;
    }

    private void setListener() {
        iv_back.setOnClickListener((view) -> finish());
        // Opens the points rule page, whose address RelConfig builds from the
        // V40/NewsKingPoint/rule path, in the shared web detail screen.
        tv_right.setOnClickListener((view) -> ActsUtils
                .startWebDetailAct(mActivity, RelConfig.getUrl("V40/NewsKingPoint/rule"), false));
    }

    private void initWebView() {
        mWebView = new VkanWebView(this);
        // -1 is MATCH_PARENT for both width and height, so the web view fills the frame.
        fl_webview.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        // The bridge is attached before any loadUrl, so the first page loaded can already call it.
        mWebView.addJavascriptInterface(getJavaScript());
        mWebView.setBackgroundColor(Color.WHITE);
        //url为空时不加载
        if (!StringUtils.isEmpty(url)) {
            mWebView.loadUrl(url, true);
        }
    }

    @Override
    @NotNull
    public BaseWebJavaScript getJavaScript() {
        return new BaseWebJavaScript(this);
    }

    @Override
    @Nullable
    public VkanWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null)
            mWebView = null;
    }
}
