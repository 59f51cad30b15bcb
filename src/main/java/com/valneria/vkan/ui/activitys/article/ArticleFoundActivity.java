/*
 * Lets the user publish a new article from a web link, or edit an existing one, and then submits
 * the title, description and chosen magazine to the server. intentData picks the mode and a
 * starting URL from the launching intent, an explicit extra or the clipboard. In new-article mode,
 * initView loads the URL into a WebView whose finished page reports document.title through the
 * InJavaScript bridge, while loadInitData asks the server for a title and the magazine list. In
 * edit mode, loadInitData fetches the stored article and updateUI fills the form. The static
 * mArtMagazineList, magazineId and articleUrl are shared by setUI, updateUI and both submit
 * methods, and onActivityResult feeds back the picker and login results.
 */
package com.valneria.vkan.ui.activitys.article;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.UrlTools;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.domain.article.ArticleCheckTitleRes;
import com.valneria.vkan.domain.article.ArticleCreateDomain;
import com.valneria.vkan.domain.article.ArticleEditDetailDomain;
import com.valneria.vkan.domain.article.ArticleEditDomain;
import com.valneria.vkan.domain.article.ArticleReleaseEntity;
import com.valneria.vkan.domain.article.ArticleTitleEntity;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章发现页
 */
public class ArticleFoundActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Magazine list from the last successful load. It is public and static, so it is shared beyond
     * this instance. Each response replaces it wholesale, and onDestroy clears it and sets it to
     * null when it is non-empty.
     */
    public static List<ArtMagazineEntity> mArtMagazineList = new ArrayList<>();

    /**
     * Request code for the magazine picker, matched again in onActivityResult.
     */
    public static final int sMagazine = 0x10;// 选择所属杂志
    /**
     * Request code for the registration screen, which opens when release is tapped without a
     * logged-in user; its result can trigger a reload.
     */
    public final static int sLogin = 0x13;

    /**
     * Form-parameter map reused by both submit requests; each submit clears it first, so fields
     * from an earlier attempt do not leak into the next.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Created only in new-article mode, so it stays null while editing; onRestart and onDestroy
     * only touch it when that mode or a non-null check allows.
     */
    private WebView mWebView;

    private TextView tv_cancel;
    private TextView tv_release;
    private TextView tv_articleTitle;
    private EditText et_title;
    private EditText et_content;
    private RelativeLayout rl_magazine;
    private RelativeLayout rl_source_link;
    private TextView tv_magazine;
    private TextView tv_releaseMagazine;
    private TextView tv_link;
    private ImageView iv_release;
    private ImageView iv_arr_magazine;

    /**
     * Selected magazine id. It starts at 0 and is set by setUI (first entry), updateUI (stored
     * magazine) or the picker (-1 when the extra is missing); any value <= 0 counts as none
     * chosen.
     */
    private int magazineId;

    private LinearLayout.LayoutParams layoutParams;

    private FrameLayout viewParent;

    private ArticleEditDomain editDomain;
    /**
     * Stored article from the edit-prepare response; doEditArticle sends nothing while it is null.
     */
    private ArticleEditDetailDomain article;

    /**
     * Source link for a new article; an edit load overwrites it with the stored URL, and
     * loadInitData strips line breaks from it before sending.
     */
    private String articleUrl;
    /**
     * Set only by intentData for the edit action; it selects the edit branch in initView,
     * loadInitData, onRestart and onClick.
     */
    private boolean isEdit;
    private String articleId;

    /**
     * True while the page opened without a URL and the form is locked; onRestart clears it when it
     * unlocks the form, so the unlock happens once.
     */
    private boolean isClipUrl;

    /**
     * Launches the page with an optional source link; an empty url adds no extra, so intentData
     * falls back to the clipboard.
     */
    public static void startActivity(Context ctx, @Nullable String url) {
        Intent intent = new Intent(ctx, ArticleFoundActivity.class);
        if (!StringUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        ctx.startActivity(intent);
    }

    /**
     * Chooses the mode and the initial URL, and always returns true. An action ending in
     * "com.cn.edit" means edit mode, with the id taken from "extra_article_id". An ACTION_SEND of
     * a text/ or image/ type takes its URL from EXTRA_TEXT through UrlTools.getRealWebUrl. Any
     * other intent uses the "url" extra and falls back to the clipboard when that is empty.
     */
    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (action != null && action.endsWith("com.cn.edit")) {//文章编辑
            isEdit = true;
            articleId = intent.getStringExtra("extra_article_id");
        } else if (type != null && action.equals(Intent.ACTION_SEND)) {//分享对外链接
            if (type.startsWith("text/")) {
                String linkText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!StringUtils.isEmpty(linkText)) {
                    articleUrl = UrlTools.getRealWebUrl(linkText);
                }
            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (text != null) {
                    articleUrl = UrlTools.getRealWebUrl(text);
                }
            }
        } else {//其他
            String url = intent.getStringExtra("url");
            if (!StringUtils.isEmpty(url)) {
                articleUrl = url;
            } else {
                // Nothing was passed explicitly, so the clipboard is the last source; articleUrl
                // stays null if it yields no URL.
                getClipArticleUrl();
            }
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; otherwise the platform throws
        // instead of hiding the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_article);

        // Looks up the form views used throughout the class; the WebView container is looked up
        // later in initView, because only new-article mode needs it.
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_release = (TextView) findViewById(R.id.tv_release);

        tv_articleTitle = (TextView) findViewById(R.id.tv_articleTitle);
        et_title = (EditText) findViewById(R.id.et_titleContent);
        et_content = (EditText) findViewById(R.id.et_content);
        rl_magazine = (RelativeLayout) findViewById(R.id.rl_magazine);
        rl_source_link = (RelativeLayout) findViewById(R.id.rl_source_link);
        tv_magazine = (TextView) findViewById(R.id.tv_magazine);
        tv_releaseMagazine = (TextView) findViewById(R.id.tv_releaseMagazine);
        tv_link = (TextView) findViewById(R.id.tv_link);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        iv_arr_magazine = (ImageView) findViewById(R.id.iv_arr_magazine);

    }

    @Override
    public void handleHttpResult(int method, int service, Object object) {

    }

    /**
     * Sets the labels for the mode. In edit mode, only a non-empty article id starts the
     * edit-prepare request. In new-article mode, it builds the WebView with JavaScript enabled and
     * registers the bridge as window.control, so the page-finished hook can call showSource. With
     * a URL, the link row and release button show and both page and server data load. Without one,
     * the form is disabled, dimmed to half opacity and the release button hidden until onRestart
     * finds a URL. Listeners are attached in both modes.
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    @SuppressWarnings("NewApi")
    protected void initView() {
        if (isEdit) {
            tv_articleTitle.setText("编辑文章");
            tv_release.setText("完成");
            if (!StringUtils.isEmpty(articleId)) {//编辑文章则需要网络请求数据
                this.loadInitData();
            }
        } else {
            tv_articleTitle.setText("发布文章");
            tv_release.setText("发布");
            tv_release.setTextColor(getResources().getColor(R.color.rec_black_be));

            viewParent = (FrameLayout) findViewById(R.id.viewParent);
            // Built in code on the application context and added to viewParent; onDestroy removes
            // it from that same parent.
            mWebView = new ObservableWebView(getApplicationContext());
            viewParent.addView(mWebView);
            WebSettings setting = mWebView.getSettings();
            setting.setJavaScriptEnabled(true);
            mWebView.addJavascriptInterface(new InJavaScript(), "control");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    // The "http" prefix matches both http and https. Only those are loaded in this
                    // WebView; any other scheme stops loading and is not loaded either.
                    if (url.startsWith("http")) {// 满足条件才显示
                        view.loadUrl(url);
                        result = true;
                    } else {
                        view.stopLoading();//否则就拦截
                        result = true;
                    }
                    return result;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs script inside the loaded page that hands document.title to
                    // InJavaScript.showSource through the "control" name registered above.
                    view.loadUrl("javascript:window.control.showSource(document.title)");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load on any certificate error, so such a page neither shows nor
                    // reports a title.
                    handler.cancel();
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

            if (!StringUtils.isEmpty(articleUrl)) {
                ViewUtils.viewVisible(tv_release);
                ViewUtils.viewVisible(rl_source_link);
                tv_link.setText(String.format("原文链接 : %s", articleUrl));
                mWebView.loadUrl(articleUrl);
            } else {
                isClipUrl = true;
                et_content.setEnabled(false);
                et_title.setEnabled(false);
                setUrlStatus(0.5f);
                ViewUtils.viewGone(tv_release);
                ViewUtils.viewGone(rl_source_link);
            }

            // The server request runs only when a URL exists; the locked no-URL state waits for
            // onRestart instead.
            if (!StringUtils.isEmpty(articleUrl)) {
                this.loadInitData();
            }
        }
        this.initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isEdit) {
            getClipArticleUrl();
            if (!StringUtils.isEmpty(articleUrl)) {
                if (isClipUrl) {
                    isClipUrl = false;
                    et_content.setEnabled(true);
                    et_title.setEnabled(true);
                    setUrlStatus(1.0f);
                    ViewUtils.viewVisible(tv_release);
                    ViewUtils.viewVisible(rl_source_link);
                }
                tv_link.setText(String.format("原文链接 : %s", articleUrl));
                mWebView.loadUrl(articleUrl);
                this.loadInitData();
            }
        }
    }

    /**
     * Fades the magazine row: 0.5 while the form is locked, 1.0 once a URL is found.
     */
    private void setUrlStatus(float alpha) {
        tv_releaseMagazine.setAlpha(alpha);
        iv_release.setAlpha(alpha);
        iv_arr_magazine.setAlpha(alpha);
    }

    /**
     * 获取剪切板url
     */
    @SuppressWarnings("deprecation")
    private void getClipArticleUrl() {
        // Reads the clipboard as text through the deprecated getText API. articleUrl changes only
        // when the extracted URL is non-empty, so an earlier URL survives a clipboard without one.
        ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipManager != null && clipManager.getText() != null) {
            String text = clipManager.getText().toString();
            text = UrlTools.getRealWebUrl(text);
            if (!StringUtils.isEmpty(text)) {
                articleUrl = text;
            }
        }
    }

    /**
     * 检测title标题
     *
     * @param title 待检测标题
     */
    private void filterTitle(final String title) {
        // Posts the given title as the "Title" field to the check-title endpoint; a failure is
        // only logged.
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.CHECK_TITLE);
        Map<String, String> params = new HashMap<>();
        params.put("Title", title);
        HttpService.doHttp(ArticleCheckTitleRes.class, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ArticleCheckTitleRes bean = (ArticleCheckTitleRes) result;
                if (bean != null) {
                    if (bean.api_status == 1) {
                    }
                }
            }

            @Override
            public void onFail(String err) {
                LogHelper.e(err);
            }
        });
    }

    /**
     * Only cancel, release and the magazine row take clicks, and onClick dispatches on the view
     * id.
     */
    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        rl_magazine.setOnClickListener(this);
    }


    @Override
    protected void loadInitData() {
        if (!TextUtils.isEmpty(articleUrl)) {
            articleUrl = articleUrl.replaceAll("\r", "");
            articleUrl = articleUrl.replaceAll("\r|\n", "");
        }
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        if (isEdit) {// 文章编辑网络请求
            params.put("id", articleId);
            HttpService.doHttp(ArticleEditDomain.class,
                    RelConfig.getAction(Method.GET, RelConfig.ARTICLE_EDIT_PREPARE), params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissDialog();
                            editDomain = (ArticleEditDomain) result;
                            if (editDomain != null && editDomain.api_status == 1) {
                                ArticleEditDomain.ArticleContent mData = editDomain.data;
                                if (mData != null) {
                                    String title = mData.title;
                                    // The server title fills the field only while it is blank, so
                                    // text the user already typed is kept.
                                    if (!StringUtils.isEmpty(title) && StringUtils.isBlank(et_title.getText().toString())) {
                                        et_title.setText(title);
                                    }

                                    // Replaces the shared list before updateUI looks up the stored
                                    // magazine's name in it.
                                    mArtMagazineList = mData.magazine_list;
                                    article = mData.article;
                                    if (article != null) {
                                        // The stored URL replaces any URL from the intent, so
                                        // updateUI shows the article's own source link.
                                        articleUrl = article.url;
                                        updateUI();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            dismissDialog();
                            ToastSingle.showToast(getApplicationContext(), err);
                        }
                    });
        } else { // 新增文章网络请求
            params.put("url", articleUrl);
            Class<ArticleTitleEntity> clazz = ArticleTitleEntity.class;
            ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.GET_TITLE);
            // 获取文章标题
            HttpService.doHttp(clazz, mAction, params, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    ArticleTitleEntity bean = (ArticleTitleEntity) result;
                    if (bean != null && bean.data != null) {
                        ArticleTitleEntity.Content mContent = bean.data;
                        String title = mContent.url_content.title;
                        String strUrl = mContent.url_content.url;
                        // Same blank-only rule as the edit branch; showSource from the WebView
                        // sets the field without that check and can still overwrite it later.
                        if (!StringUtils.isEmpty(title) && StringUtils.isBlank(et_title.getText().toString())) {
                            et_title.setText(title);
                        }
                        // An empty URL from the server greys out and disables the release button;
                        // no code in this class calls setEnabled(true) on it again.
                        if (StringUtils.isEmpty(strUrl)) {
                            tv_release.setTextColor(getResources().getColor(R.color.rec_black_be));
                            tv_release.setEnabled(false);
                        }
                    }
                }

                @Override
                public void onFail(String err) {
                }
            });
            HttpService.doHttp(ArticleCreateDomain.class,
                    RelConfig.getAction(Method.POST, RelConfig.ADD_INFO), params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissDialog();
                            ArticleCreateDomain bean = (ArticleCreateDomain) result;
                            // Only status 1 with data replaces the magazine list and runs setUI;
                            // the server's info message is shown for any non-null reply.
                            if (bean != null && bean.api_status == 1) {
                                ArticleCreateDomain.ArticleContent mData = bean.data;
                                if (mData != null) {
                                    mArtMagazineList = mData.magazine_list;
                                    setUI();
                                }
                            }
                            if (bean != null) {
                                showToast(bean.info);
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            dismissDialog();
                            ToastSingle.showToast(getApplicationContext(), err);
                        }
                    });
        }
    }

    @Override
    protected void setUI() {
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        // The first magazine becomes the default while none is chosen. With an empty list,
        // magazineId keeps its previous value, which starts at 0.
        if (!ListUtils.isEmpty(mArtMagazineList) && magazineId <= 0) {
            ArtMagazineEntity bean = mArtMagazineList.get(0);
            magazineId = bean.id;
            String title = bean.title;
            if (!StringUtils.isEmpty(title)) {
                // The name is wrapped in 『 』, the same form used for the picker result and in
                // updateUI.
                tv_magazine.setText("『" + title + "』");
            }
        }
        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_content, 0);
        tv_release.setTextColor(getResources().getColor(R.color.light_yellow));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:// 取消
                this.finish();
                break;
            case R.id.rl_magazine:// 所属杂志
                // The picker opens only when CommonUtils.isFastClick returns false. The current id
                // is passed as "selected_magazine" only when it is positive.
                if (!CommonUtils.isFastClick()) {
                    Intent intent = new Intent(ctx, SelectMagazineActivity.class);
                    if (magazineId > 0) {
                        intent.putExtra("selected_magazine", magazineId);
                    }
                    startActivityForResult(intent, sMagazine);
                }
                break;
            case R.id.tv_release:// 发布
                // Release needs a logged-in user and a non-empty title, but the description may be
                // empty. Without login, the registration screen opens with sLogin, and
                // onActivityResult reloads once login succeeds.
                if (UserManager.getInstance().isLogin()) {
                    if (StringUtils.isEmpty(et_title.getText())) {
                        showToast("请先输入文章标题");
                    } else {
                        if (isEdit) {
                            doEditArticle();
                        } else {
                            doCommit();
                        }
                    }
                } else {
                    Intent intent = new Intent(ctx, RegisterActivity.class);
                    startActivityForResult(intent, sLogin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交编辑完成数据
     */
    private void doEditArticle() {
        // Sends nothing until the edit-prepare response has provided an article.
        if (article == null) {
            return;
        }
        String id = Integer.toString(article.id);
        String title = et_title.getText().toString();
        String desc = et_content.getText().toString();
        mParams.clear();
        if (!StringUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        String mMagazineId;
        // With no magazine chosen, the stored one is used: magazineId 0 and article.magazine_id 7
        // send "7", while a picker choice of 12 sends "12".
        if (magazineId <= 0) {
            mMagazineId = Integer.toString(article.magazine_id);
        } else {
            mMagazineId = Integer.toString(magazineId);
        }
        mParams.put("magazine", mMagazineId);

        // Title and description are always sent, as empty strings when blank; label is always
        // empty.
        if (!StringUtils.isEmpty(title)) {
            mParams.put("title", title);
        } else {
            mParams.put("title", "");
        }
        if (!StringUtils.isEmpty(desc)) {
            mParams.put("description", desc);
        } else {
            mParams.put("description", "");
        }
        mParams.put("label", "");

        showDialog();
        HttpService.doHttp(HttpResultDomain.class, RelConfig.getAction(Method.POST, RelConfig.ARTICLE_EDIT_COMPLETE),
                mParams, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissDialog();
                        HttpResultDomain entity = (HttpResultDomain) result;
                        if (entity != null) {
                            // Status 1 closes the page; the server info is toasted for every
                            // non-null reply, including that success case.
                            if (entity.api_status == 1) {
                                finish();
                            }
                            String info = entity.info;
                            ToastSingle.showToast(getApplicationContext(), info);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        dismissDialog();
                        ToastSingle.showToast(getApplicationContext(), "提交失败");
                    }
                });
    }

    /**
     * 完成按钮，提交数据到服务器
     */
    private void doCommit() {
        String mTitle = et_title.getText().toString();
        String recommendStr = et_content.getText().toString();

        mParams.clear();

        // url is left out when articleUrl is empty; the other four fields are always present.
        if (!StringUtils.isEmpty(articleUrl)) {
            mParams.put("url", articleUrl);
        }
        if (!StringUtils.isEmpty(mTitle)) {
            mParams.put("title", mTitle);
        } else {
            mParams.put("title", "");
        }
        if (!StringUtils.isEmpty(recommendStr)) {
            mParams.put("description", recommendStr);
        } else {
            mParams.put("description", "");
        }
        // Sends magazineId as it stands, which stays 0 if no magazine list ever arrived and
        // nothing was picked.
        mParams.put("magazine", Integer.toString(magazineId));
        mParams.put("label", "");

        showDialog();
        Class<ArticleReleaseEntity> clazz = ArticleReleaseEntity.class;
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.ARTICLE_ADD_COMPLETE);
        HttpService.doHttp(clazz, mAction, mParams, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                ArticleReleaseEntity bean = (ArticleReleaseEntity) result;
                if (bean != null) {
                    // This reply is judged by sys_status. With sys_status 1 and an article in
                    // data, the clipboard is replaced by an empty plain-text clip so the published
                    // link is no longer there, and the new article's detail page replaces this
                    // one. With sys_status 1 and no article, the message reports that the magazine
                    // already has this article.
                    if (bean.sys_status == 1) {
                        if (bean.data != null && bean.data.article != null) {
                            articleId = bean.data.article.id;
                            ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                            showToast(bean.info);
                            Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                            intent.putExtra("article_id", articleId);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast("该微刊下已经有此文章~");
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                ToastSingle.showToast(getApplicationContext(), "提交失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case sMagazine:
                if (data != null) {
                    // Any returned intent is accepted, whatever the resultCode. A missing
                    // "MagazineId" gives -1, which setUI and doEditArticle treat as none chosen.
                    magazineId = data.getIntExtra("MagazineId", -1);
                    String title = data.getStringExtra("MagazineName");
                    if (!StringUtils.isEmpty(title)) {
                        tv_magazine.setText("『" + title + "』");
                    }
                }
                break;
            case sLogin:
                // After the login screen returns, a logged-in user with a URL gets a fresh load;
                // in edit mode that load takes the edit branch.
                if (UserManager.getInstance().isLogin()) {
                    if (!StringUtils.isEmpty(articleUrl)) {
                        this.loadInitData();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void scaleViewAnimation(View view, float scaleSize) {
        // Scales the view evenly on both axes to scaleSize over 100 ms.
        view.animate().scaleX(scaleSize).scaleY(scaleSize).setDuration(100).start();
    }

    /**
     * Builds a new 13sp tag TextView with the tag_normal background, a fixed text colour and the
     * shared layoutParams; the caller must add it to a parent.
     */
    public TextView getTag(String tag) {
        TextView textView = new TextView(ctx);
        textView.setTextSize(13);
        textView.setBackgroundResource(R.drawable.tag_normal);
        textView.setTextColor(Color.parseColor("#ff9190"));
        textView.setText(tag);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 重置页面
     */
    @SuppressWarnings("deprecation")
    private void updateUI() {
        // Fills the form from the stored article. Title and description are set only when
        // non-empty, with the cursor placed after the description, and magazineId takes the
        // article's magazine.
        String desc = article.description;
        String title = article.title;
        if (!StringUtils.isEmpty(title))
            et_title.setText(title);
        if (!TextUtils.isEmpty(desc)) {
            et_content.setText(desc);
            et_content.setSelection(desc.length());
        }

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        magazineId = article.magazine_id;
        // Shows the name of the first list entry with that id and a non-empty title; if none
        // matches, the label keeps its previous text.
        if (!ListUtils.isEmpty(mArtMagazineList)) {
            for (int i = 0; i < mArtMagazineList.size(); i++) {
                ArtMagazineEntity bean = mArtMagazineList.get(i);
                if (bean.id == magazineId) {
                    String mTitle = bean.title;
                    if (!StringUtils.isEmpty(mTitle)) {
                        tv_magazine.setText("『" + mTitle + "』");
                        break;
                    }
                }
            }
        }

        // The link row is shown only when a URL is known; edit mode otherwise keeps its layout
        // default.
        if (!StringUtils.isEmpty(articleUrl)) {
            ViewUtils.viewVisible(rl_source_link);
            tv_link.setText(String.format("原文链接 : %s", articleUrl));
        }
        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_content, 0);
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
    protected void onDestroy() {
        // The WebView exists only in new-article mode, hence the null check. It is blanked,
        // removed from its parent and destroyed before the reference is dropped.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html",
                    "utf-8", null);
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // The shared list is cleared and nulled only when it has items; an empty list is left as
        // it is.
        if (!ListUtils.isEmpty(mArtMagazineList)) {
            mArtMagazineList.clear();
            mArtMagazineList = null;
        }
    }

    final class InJavaScript {
        @JavascriptInterface
        public void showSource(String source) {
            // The bridge is called off the main thread, so the title is moved to the main thread
            // before views are touched. Every call dismisses the dialog. A non-empty title is
            // checked through filterTitle and overwrites the title field, even one the user typed.
            Observable.just(source).observeOn(AndroidSchedulers.mainThread()).subscribe(title -> {
                dismissDialog();
                if (!StringUtils.isEmpty(title)) {
                    filterTitle(title);
                    et_title.setText(title);
                }
            });
        }
    }
}
