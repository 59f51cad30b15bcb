/*
 * Shows one think-tank page in a VkanWebView with a spoiler ad bar laid over it, and connects the
 * page's JavaScript to the host activity. newInstance stores the URL and extra params in the
 * arguments; createView builds the web view and ad bar, and initView loads the page. When the
 * activity's ThinkLocalDomain maps the URL, initView loads a locally stored copy instead, and it
 * adds the night flag. Page calls arrive through ThinkMainJavaScript, which holds the fragment
 * weakly and forwards to the ThinkMainView methods here; these in turn call the activity when it
 * is a ThinkView. Login changes, load errors and page completion are also forwarded, and the web
 * view follows the fragment's pause, resume and view teardown.
 */
package com.valneria.vkan.ui.activitys.think.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.Base64;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.ActsUtils;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.domain.AdInColumn;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.ui.activitys.think.ArticleThinkJavaScript;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.activity.ThinkImageScanActivity;
import com.valneria.vkan.ui.activitys.think.view.ThinkMainView;
import com.valneria.vkan.ui.activitys.think.view.ThinkView;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThinkMainFragment extends ThinkBaseFragment implements PageFinishedListener,
        ThinkMainView, PageLoadErrorListener, LoginStatusChangeListener {
    private VkanWebView webView;
    /**
     * Local offline data from the activity: mapData maps network URLs to paths relative to path.
     * It is null when the host is not a ThinkView, and then every local substitution is skipped.
     */
    private ThinkLocalDomain domain;

    private static String PAGE_URL = "page_url";
    private String url;
    private String params;
    private ThinkMainJavaScript javaScript;
    /**
     * Cleared after the first load in initView, so the extra params are appended only to that
     * first URL and not to later reloads from onUpdatePage.
     */
    private boolean isFirstTime = true;
    private boolean isShowPlus = false;
    private static String URL_PARAMS = "url_params";
    /**
     * Set from setUserVisibleHint; decides whether back-to-top arrow requests from the page reach
     * the activity.
     */
    public boolean isVisible;
    //剧透广告
    private TextView tvAd;
    /**
     * Ad bar laid over the web view, hidden until showAdInColumn receives an ad with a title.
     */
    private View AdView;

    /**
     * Both values go into the arguments so they survive recreation of the fragment; params may be
     * null or empty, and then nothing extra is appended to the URL.
     */
    public static ThinkBaseFragment newInstance(String url, String params) {
        final Bundle bundle = new Bundle();
        bundle.putString(PAGE_URL, url);
        bundle.putString(URL_PARAMS, params);
        final ThinkMainFragment fragment = new ThinkMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

        final FragmentActivity activity = getActivity();
        if (activity instanceof ThinkView) {
            domain = ((ThinkView) activity).getLocalData();
        }

        // Uses webView, so the view built in createView must already exist here.
        url = this.getArguments().getString(PAGE_URL);
        params = getArguments().getString(URL_PARAMS);

        // An empty URL leaves the web view blank and isFirstTime still true.
        if (!TextUtils.isEmpty(url)) {
            webView.setDomain(domain);
            webView.loadUrl(getUrl());
            isFirstTime = false;
        }

        // Removed again in onDestroyView.
        UserManager.getInstance().addOnLoginStatusChangeListener(this);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        // 用一个容器同时放置网页和广告条
        final FrameLayout rootView = new FrameLayout(getContext());
        webView = new VkanWebView(getContext());
        webView.setId(R.id.id_temp);
        webView.setLoadListener(this);
        webView.setLoadErrorListener(this);
        // The bridge keeps only a weak reference to this fragment.
        javaScript = new ThinkMainJavaScript(this);
        webView.addJavascriptInterface(javaScript);

        FragmentActivity activity = getActivity();
        if (activity instanceof ThinkView) {
            // The background matches the activity's mode before the page paints: dark when change
            // mode is on, white when it is off, and the dn_background color when the host is not a
            // ThinkView.
            boolean changeMode = ((ThinkView) activity).getChangeMode();
            if (changeMode) {
                webView.setBackgroundColor(getResources().getColor(R.color.rec_black_28));
            } else {
                webView.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.dn_background));
        }
        // Inflated without a parent and added to the FrameLayout second, so it draws on top of the
        // web view.
        AdView = inflater.inflate(R.layout.layout_tv_think_title, null);
        tvAd = (TextView) AdView.findViewById(R.id.txt_advertisement);
        AdView.setVisibility(View.GONE);


        rootView.addView(webView);
        rootView.addView(AdView);
        return rootView;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        FragmentActivity activity = getActivity();
        // The buy status is read from the shared WebViewDataManager when the page finishes, before
        // the activity is told that loading is done.
        if (activity instanceof ThinkView) {
            ((ThinkView) activity).setUserBuyStatus(WebViewDataManager.INSTANCE.getIsValid());
            ((ThinkView) activity).onPageLoadFinish();
        }
    }

    @Override
    public View getScrollView() {
        return webView;
    }

    public void scrollToPosition(int num) {
        if (webView != null) {
            // Calls the page's jumpType function with num; does nothing before the view has been
            // created.
            webView.loadUrl("javascript:jumpType(" + num + ")");
        }
    }


    /**
     * 记录当前是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setToTopVisible(boolean b) {
        final FragmentActivity activity = getActivity();
        // Only the page currently visible to the user changes the activity's arrow.
        if (activity instanceof ThinkView && isVisible)
            ((ThinkView) activity).setToTopVisible(b);
    }

    // 记录当前页是否显示了+，并通知页面更新
    @Override
    public void setPlusVisible(boolean b) {
        // Stored for getCurrentPlusStatus before the activity is told to update its plus button,
        // with a null argument.
        isShowPlus = b;
        final FragmentActivity activity = getActivity();
        if (activity instanceof ThinkView)
            ((ThinkView) activity).updatePlus(null);
    }

    @Override
    public void startPhotoView(String json) {
        // Taps in quick succession are ignored, and JSON that does not parse to a domain is
        // dropped.
        if (!CommonUtils.isFastClick()) {
            ThinkImageScanDomain domain = GsonUtils.toDomain(json, ThinkImageScanDomain.class);
            if (domain != null) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ThinkView) {
                    ((ThinkView) activity).startPhotoView(domain);
                }
            }
        }
    }

    @Override
    public void toTellJsLocalPath(String json) {
        // Without local data the method returns without calling changeVideo.
        if (domain == null || domain.mapData == null) {
            //本地计算路径失败
            return;
        }
        // The page sends a JSON array of network URLs; the reply keeps the same order and length.
        ArrayList<String> arrayList = GsonUtils.toDomain(json, ArrayList.class);//网络路径数组

        ArrayList<String> localProfile = new ArrayList<>();
        for (String s : arrayList) {
            // A null entry becomes an empty string so positions still line up with the page's
            // array.
            if (s == null) {
                localProfile.add("");
            } else {
                String path = domain.mapData.get(s);
                File file = TextUtils.isEmpty(path) ? null : new File(domain.path, path);
                if (file != null && file.canRead() && file.exists() && file.isFile()) {
                    //本地路径
                    localProfile.add("file://" + domain.path + "/" + path);
                } else {
                    //网络路径
                    localProfile.add(s);
                }
            }
        }
        String jsParams = GsonUtils.toJson(localProfile);
        // The JSON is Base64-encoded so that quotes inside it cannot break the single-quoted
        // JavaScript string argument.
        webView.loadJsMethod("changeVideo('" + Base64.encode(jsParams.getBytes()) + "')");

    }

    @Override
    public void showAdInColumn(String json) {
        try {
            AdInColumn domain = GsonUtils.toDomain(json, AdInColumn.class);
            // The bar is shown only for an ad with a non-empty title; every other case hides it.
            if (domain != null && tvAd != null && (AdView != null) && !TextUtils.isEmpty(domain.getTitle())) {
                AdView.setVisibility(View.VISIBLE);
                tvAd.getPaint().setFakeBoldText(true);
                tvAd.setText(domain.getTitle());

                if (!TextUtils.isEmpty(domain.getUrl())) {
                    // The click listener is set only when the ad has a URL; it opens that URL in
                    // the web detail activity.
                    tvAd.setOnClickListener(v -> ActsUtils.startWebDetailAct(mActivity, domain.getUrl(), false));
                }
            } else {
                AdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from initView, so login changes no longer call into this
        // fragment once its view is gone.
        UserManager.getInstance().removeLoginStatusChangeListener(this);

        if (webView != null) {
            webView.clearResource();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Builds the URL to load from url, the saved night_mode preference and, on the first load
     * only, params. E.g. url a.html?x=1 with night on and params p=2 gives
     * a.html?x=1&is_night=1&p=2; url a.html with night off on a later load gives
     * a.html?is_night=0.
     */
    private String getUrl() {
        Boolean is_night = (Boolean) SharePresHelper.getSharedPreferences(getContext(), "night_mode", false);

        if (domain != null && domain.mapData != null) {
            String urlLocal = domain.mapData.get(url);
            if (urlLocal != null) {
                // The field itself is replaced by the local path, so later calls start from the
                // local path rather than from the network URL.
                url = domain.path + "/" + urlLocal;
            }
        }
        // 如果已经带有参数，就需要用&拼接
        String fullUrl = url;
        if (url.contains("?")) {
            fullUrl += "&is_night="
                    + (is_night ? "1" : "0")
                    + ((isFirstTime && !TextUtils.isEmpty(params)) ? ("&" + params) : "");
        } else {
            fullUrl += "?is_night="
                    + (is_night ? "1" : "0")
                    + ((isFirstTime && !TextUtils.isEmpty(params)) ? ("&" + params) : "");
        }
        return fullUrl;
    }

    @Override
    public void onUpdatePage() {
        if (null != webView) {
            if (webView.getRealWebView() != null)
                webView.getRealWebView().clearCache(true);
            // The cache is cleared first so the reload fetches fresh content; once initView has
            // loaded, isFirstTime is false, so params are not added again.
            webView.loadUrl(getUrl(), true);
        }
    }

    /**
     * webview的切换
     *
     * @param night 是否是夜间
     */
    @Override
    public void changeWebViewMode(final boolean night) {
        if (null != webView) {
            // The page switches first and the native side follows in the callback. changeLocalMode
            // reads the saved preference, not the night argument, so the preference must already
            // hold the new value.
            webView.loadJsMethodGetData("setNight(" + (night ? '1' : '0') + ")",
                    new VkanWebView.GetDataListener() {
                        @Override
                        public void onGetData(String data) {
                            changeLocalMode();
                        }
                    });
        }
    }

    /**
     * 本地夜间的切换
     */
    @Override
    public void changeLocalMode() {
        Boolean is_night = (Boolean) SharePresHelper.getSharedPreferences(App.context, "night_mode", false);
        if (is_night) {
            // This sets the app-wide default night mode, which affects every AppCompat activity,
            // not only this page.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            webView.setBackgroundColor(getResources().getColor(R.color.rec_black_28));
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            webView.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public boolean getCurrentPlusStatus() {
        return isShowPlus;
    }

    @Override
    public void activityOnDestroy() {
        // Unlike onDestroyView, this does not check webView, so it works only after createView has
        // run.
        webView.clearResource();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    public int getColor() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof ThinkActivity)
            return ((ThinkActivity) activity).getCurrentPageBackColor(javaScript.currentIndex);
        else
            return android.graphics.Color.WHITE;
    }


    @Override
    public void onLoadError() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ThinkView) {
            ((ThinkView) activity).GoneAllView();
        }
    }

    @Override
    public void statusChanged(boolean isLogin) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ThinkView) {
            ((ThinkView) activity).updateFragment();
        }
    }

    /**
     * Bridge object exposed to the page. It holds the fragment only weakly and reads the reference
     * again on each call, so the page does not keep a destroyed fragment in memory.
     */
    public static class ThinkMainJavaScript extends ArticleThinkJavaScript {

        private int currentIndex;
        private WeakReference<Fragment> weakReference;
        public static final int REQUEST_COMMENT = 102;
        private String laseIndex = "";

        public ThinkMainJavaScript(Fragment context) {
            super(context.getActivity());
            weakReference = new WeakReference<>(context);
        }


        /**
         * 功能：给JS用来实现Page与Page同步的方法
         */
        public void getIndex(String index) {
            Fragment context = weakReference.get();
            // An index equal to laseIndex skips the title color update. The index is then parsed,
            // so the page must pass a decimal integer or Integer.valueOf throws
            // NumberFormatException.
            if (laseIndex.equals(index)) {
            } else if (context.getActivity() instanceof ThinkView) {
                ((ThinkView) context.getActivity()).setTitleBackColor(index);
            }
            currentIndex = Integer.valueOf(index);

        }

        /**
         * 功能：最上面那张图片的查看
         */
        public void showPhotoArticleNew(String json) {
            Fragment context = weakReference.get();
            // instanceof is false for a cleared reference, so calls made after the fragment is
            // collected are ignored.
            if (context instanceof ThinkMainView) {
                ((ThinkMainView) context).startPhotoView(json);
            }
        }

        /**
         * 功能：点击图片时，查看大图
         */
        public void showPhotoArticle(String json) {
            Fragment context = weakReference.get();
            if (context != null && !CommonUtils.isFastClick()) {
                // Unlike showPhotoArticleNew, this opens the viewer activity directly instead of
                // going through the host activity.
                ThinkImageScanActivity.start(context.getActivity(), GsonUtils.toDomain(json, ThinkImageScanDomain.class));
            }
        }

        /**
         * 功能：是否显示上滑的箭头
         */
        public void isShowToTop(String isShow) {
            Fragment context = weakReference.get();
            if (context instanceof ThinkMainView) {
                ((ThinkMainView) context).setToTopVisible("0".equals(isShow));
            }

        }

        /**
         * 功能：本地视频优先播放，由App把网络路径换成本地路径
         */
        public void webUrl2LocalPath(String json) {
            Fragment context = weakReference.get();
            if (context instanceof ThinkMainView) {
                ((ThinkMainView) context).toTellJsLocalPath(json);
            }
        }

        /**
         * 剧透广告
         */
        public void showAdInColumn(String json) {
            Fragment context = weakReference.get();
            if (context instanceof ThinkMainView) {
                ((ThinkMainView) context).showAdInColumn(json);
            }
        }

        /**
         * Id of the item whose comment screen was last opened through startComment; it is read
         * back through getCommentId.
         */
        private String commentId;

        public String getCommentId() {
            return commentId;
        }

        @Override
        protected void startComment(Activity context, Intent intent, String id) {
            Fragment fragment = weakReference.get();
            // Starting from the fragment sends the result to the fragment with request code 102.
            // If the fragment is gone, the base behaviour runs and no id is stored.
            if (fragment != null) {
                this.commentId = id;
                fragment.startActivityForResult(intent, REQUEST_COMMENT);
            } else {
                super.startComment(context, intent, id);
            }
        }
    }
}
