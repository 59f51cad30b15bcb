/*
 * Shows a magazine post in an embedded web view with its own title bar, a comment count badge, a
 * font size sheet, a comment box and a share button. initView reads the content id and an optional
 * URL from the launching intent and builds the web view. loadInitData then fetches the post's
 * details, which supply the comment count, the share data and, when the intent gave no URL, the
 * page to load. The font index, comment count and share data are fields shared by the load
 * callback, the dialogs and onActivityResult, so each of them updates the same badge and buttons.
 * Dialogs are created on first use, reused afterwards, and cancelled in onDestroy along with the
 * web view.
 */
package com.valneria.vkan.ui.activitys.doings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseWebActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.WeakHandler;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.article.ArticleComment;
import com.valneria.vkan.domain.magazine.MicroblogDetailRes;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.support.tablayout.listener.OnTabSelectListener;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 思享帖子详情
 */
public class VkanDetailActivity extends BaseWebActivity implements PageLoadErrorListener, PageFinishedListener {

    /**
     * Created in initWebView and attached to viewParent, and set to null in onDestroy; the load
     * paths below check it for null before use.
     */
    private VkanWebView mWebView;
    /**
     * Optional URL from the launching intent; when it is empty, the page URL from the detail
     * response is loaded instead.
     */
    private String mUrl;
    /**
     * Intent extra key for the post id, which is sent as "id" with both the detail request and
     * each new comment.
     */
    public static final String CONTENT_ID = "content_id";
    private String mId;
    private ImageView iv_back, iv_setFont, iv_share;
    private TextView tv_title, tv_comment;
    private BottomSheetDialog settingDialog;
    private SegmentTabLayout tl_segment;
    /**
     * Font size index from 0 to 3, read from the "think_text_zoom" preference with 1 as the
     * default; the same index picks both the zoom percentage and the selected tab.
     */
    private int textZoom;
    private FrameLayout fl_comment;
    private FrameLayout viewParent;
    /**
     * Request code passed to ArticleCommentActivity; onActivityResult handles no other value.
     */
    private final static int sComment = 52;
    private EditText et_comment;
    private Dialog commentDialog;
    private ShareDialog shareDialog;
    /**
     * Current comment count: set by the detail response, raised by one after a successful post,
     * and replaced by the count ArticleCommentActivity returns.
     */
    private int commentNum;
    private MaterialBadgeTextView mBadgeTextView;
    private WebSettings webSettings;
    private LinearLayout progressLayout;
    private WeakHandler handler = new WeakHandler();
    /**
     * Tab labels in index order, so a tab's position equals the stored textZoom index.
     */
    private String[] fontTitles = {"小", "中", "大", "特大"};
    /**
     * Null until the detail response carries share data; while it is null the share button does
     * nothing.
     */
    private ShareDomain mShare;
    /**
     * One map reused by both requests: each one clears and refills it just before calling
     * HttpService.doHttp.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_microblog_detail, null);
    }

    @Override
    public void initView() {
        // The url extra is optional: when it is set the page loads right here, otherwise it loads
        // after the detail response arrives.
        mId = getIntent().getStringExtra(CONTENT_ID);
        mUrl = getIntent().getStringExtra("url");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        fl_comment = (FrameLayout) findViewById(R.id.fl_comment);
        iv_setFont = (ImageView) findViewById(R.id.iv_setFont);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        mBadgeTextView = (MaterialBadgeTextView) findViewById(R.id.bv_msgCount);
        progressLayout = (LinearLayout) findViewById(R.id.progressBar);

        // mShare is still null on a fresh start, so the share button starts at 70% opacity and
        // disabled until the detail callback enables it.
        if (CheckHelper.isNull(mShare)) {
            iv_share.setAlpha(0.7f);
            iv_share.setEnabled(false);
        }
        tv_comment.setText("用评论彰显我的态度");
        // initWebView must run first: the loadUrl below and the detail callback both use mWebView,
        // and the font sheet uses webSettings.
        initWebView();
        if (mWebView != null && !StringUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl, true);
        }
        loadInitData();
        setListener();
    }

    private void initWebView() {
        mWebView = new VkanWebView(this);
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // getJavaScript returns a new BaseWebJavaScript on every call, so the instance created
        // here is the one the page talks to.
        mWebView.addJavascriptInterface(getJavaScript());
        mWebView.setLoadErrorListener(this);
        mWebView.setLoadListener(this);
        mWebView.setBackgroundColor(0xffffffff);
        webSettings = mWebView.getRealWebView().getSettings();
        textZoom = SharePresHelper.getSharedPreferences(App.context, "think_text_zoom", 1);
        // Maps the index to a zoom percentage: 0 gives 90, 1 gives 100, 2 gives 110 and 3 gives
        // 130. Any other stored value leaves the WebView's own zoom in place.
        switch (textZoom) {
            case 0:
                //小
                webSettings.setTextZoom(90);
                break;
            case 1:
                //中
                webSettings.setTextZoom(100);
                break;
            case 2:
                //大
                webSettings.setTextZoom(110);
                break;
            case 3:
                //特大
                webSettings.setTextZoom(130);
                break;
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(v -> finish());
        // The request code here must match the case in onActivityResult, or the returned count
        // is ignored.
        fl_comment.setOnClickListener(v ->
                ArticleCommentActivity.startForResult(VkanDetailActivity.this, mId, ArticleCommentActivity.Type.MAGAZINE, sComment));

        // The font sheet is built on the first click; later clicks re-select the tab from textZoom
        // and then show the same dialog again.
        iv_setFont.setOnClickListener(v -> {
            if (CheckHelper.isNull(settingDialog)) {
                doArtSetting();
            } else {
                if (!settingDialog.isShowing()) {
                    tl_segment.setCurrentTab(textZoom);
                    settingDialog.show();
                }
            }
        });

        // Creates or reshows the comment dialog, then always schedules the keyboard toggle, even
        // when the dialog was already showing.
        tv_comment.setOnClickListener(v -> {
            if (CheckHelper.isNull(commentDialog)) {
                doComment();
            } else if (!commentDialog.isShowing()) {
                commentDialog.show();
            }
            showSoftInput();
        });
        tv_title.setOnClickListener(v -> {

        });

        // Does nothing until share data has arrived. The ShareDialog is built once with the mShare
        // of the first click and reused for every later click.
        iv_share.setOnClickListener(v -> {
            if (!CheckHelper.isNull(mShare)) {
                if (CheckHelper.isNull(shareDialog)) {
                    shareDialog = new ShareDialog.Builder(this).setShareData(mShare).create();
                    shareDialog.show();
                } else {
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    protected void loadInitData() {
        // The progress layout is hidden in both callbacks; a null result hides it and shows
        // nothing else.
        ViewUtils.viewVisible(progressLayout);
        ActionDomain action = RelConfig.getAction(Method.GET, "V30/Magazine/MagazineArticleInfo");
        params.clear();
        params.put("id", mId );
        HttpService.doHttp(MicroblogDetailRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressLayout);
                MicroblogDetailRes bean = (MicroblogDetailRes) result;
                if (bean != null) {
                    // Only an api_status of 1 together with a data body counts as success;
                    // anything else shows the server's info message.
                    if (bean.api_status == 1 && bean.data != null) {
                        String url = bean.data.url;
                        commentNum = Integer.parseInt(bean.data.comment_count);
                        mShare = bean.data.share;

                        // For a count of 5 the badge reads "5", for 150 it reads "99+", and for 0
                        // it is hidden.
                        if (commentNum > 0) {
                            ViewUtils.viewVisible(mBadgeTextView);
                            // The badge shows "99+" from 99 upward, so exactly 99 also reads
                            // "99+".
                            if (commentNum >= 99) {
                                mBadgeTextView.setText("99+");
                            } else {
                                mBadgeTextView.setText(String.valueOf(commentNum));
                            }
                        } else {
                            ViewUtils.viewGone(mBadgeTextView);
                        }
                        // The server URL is used only when the intent gave none, so a URL that
                        // came from the intent is never replaced here.
                        if (StringUtils.isEmpty(mUrl) && mWebView != null && !StringUtils.isEmpty(url)) {
                            mWebView.loadUrl(url, true);
                        }

                        // A response without share data leaves the button disabled.
                        if (mShare != null) {
                            iv_share.setAlpha(1f);
                            iv_share.setEnabled(true);
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                ViewUtils.viewGone(progressLayout);
                showToast(err);
            }
        });

    }

    /**
     * Builds the font bottom sheet on first use and keeps it in settingDialog and tl_segment,
     * which the iv_setFont click reuses afterwards.
     */
    private void doArtSetting() {
        settingDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_article_setting, null);
        settingDialog.setContentView(dialogView);

        tl_segment = (SegmentTabLayout) dialogView.findViewById(R.id.tl_segment);
        TextView tv_finish = (TextView) dialogView.findViewById(R.id.tv_finish);

        tl_segment.setTabData(fontTitles);
        tl_segment.setCurrentTab(textZoom);

        tl_segment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The choice is saved under the same key that initWebView reads, so every later
                // opening of this screen starts with the same font size.
                SharePresHelper.setEditor(getApplicationContext(), "think_text_zoom", position);
                textZoom = position;
                // Uses the same index-to-percent table as initWebView; the two must change
                // together.
                switch (position) {
                    case 0:
                        //小
                        webSettings.setTextZoom(90);
                        break;
                    case 1:
                        //中
                        webSettings.setTextZoom(100);
                        break;
                    case 2:
                        //大
                        webSettings.setTextZoom(110);
                        break;
                    case 3:
                        //特大
                        webSettings.setTextZoom(130);
                        break;
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tv_finish.setOnClickListener(v -> settingDialog.dismiss());

        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
    }

    /**
     * Builds the comment dialog once. Its window has a transparent background, sits at the bottom,
     * fills the width and is as tall as its content.
     */
    private void doComment() {
        commentDialog = new Dialog(VkanDetailActivity.this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(VkanDetailActivity.this).inflate(R.layout.dialog_comment, null);

        Window window = commentDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(dialogView);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnim);
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        final TextView tv_number = (TextView) dialogView.findViewById(R.id.tv_number);
        final TextView tv_publish = (TextView) dialogView.findViewById(R.id.tv_publish);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        et_comment = (EditText) dialogView.findViewById(R.id.et_comment);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the current text from the field instead of using s, so the length checked
                // is the one after the change.
                Editable editable = et_comment.getText();
                int len = editable.length();
                // Publish is enabled and yellow whenever the field holds at least one character,
                // spaces included; blank input is caught later, on publish.
                if (len > 0) {
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.yellow_fca));
                } else {
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.rec_gray_dc));
                }
                // Text over 200 characters is cut to its first 200, and the cursor stays where it
                // was but is clamped to the new end. For example, pasting up to 230 characters
                // with the cursor at 230 leaves 200 characters with the cursor at 200. The setText
                // call runs this watcher again with a length of 200, which updates the counter.
                if (len > 200) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 200);
                    et_comment.setText(newStr);
                    editable = et_comment.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    ToastSingle.showToast(getApplicationContext(), "超过可设置长度");
                } else {
                    // The counter reads the length out of 200. It turns red at exactly 200 and
                    // otherwise uses rec_black_be, which is set only when the current colour
                    // differs.
                    tv_number.setText(len + "/200");
                    if (len == 200) {
                        tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
                    } else {
                        if (tv_number.getCurrentTextColor() != ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be)) {
                            tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_cancel.setOnClickListener(v -> commentDialog.dismiss());

        tv_publish.setOnClickListener(v -> {
            // Publishing requires a login; when LoginOrToLogin returns false, the dialog and its
            // text are left as they are.
            if (MyViewTool.LoginOrToLogin(VkanDetailActivity.this)) {
                // Content is trimmed, so input made only of spaces is refused with a toast.
                String content = et_comment.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论");
                } else {
                    // 上传评论内容
                    showDialog();
                    ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ADD_COMMENT);
                    params.clear();
                    params.put("id", mId);
                    params.put("content", content);
                    params.put("type", "3");

                    HttpService.doHttp(ArticleComment.class, mAction, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissDialog();
                            ArticleComment bean = (ArticleComment) result;
                            if (bean != null) {
                                ArticleComment.Data mContent = bean.data;
                                if (mContent != null) {

                                    // The badge is raised locally by one, and only when the
                                    // response carries data. For example, 98 becomes 99 and the
                                    // badge then reads "99+".
                                    commentNum = commentNum + 1;
                                    if (commentNum > 0) {
                                        ViewUtils.viewVisible(mBadgeTextView);
                                        if (commentNum >= 99) {
                                            mBadgeTextView.setText("99+");
                                        } else {
                                            mBadgeTextView.setText(String.valueOf(commentNum));
                                        }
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
                    // The field is cleared and the dialog dismissed as soon as the request starts,
                    // without waiting for its result. The content was already copied, so clearing
                    // it does not change what is sent, and the dismissal runs hideSoftInput.
                    et_comment.setText("");
                    et_comment.clearFocus();
                    commentDialog.dismiss();
                }
            }
        });
        // Every way of closing the dialog, including a tap outside it, goes through this listener.
        commentDialog.setOnDismissListener(dialog -> hideSoftInput());
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    private void showSoftInput() {
        // Runs 100 ms after the click, through the WeakHandler. toggleSoftInput flips the keyboard
        // state, so it opens a hidden keyboard and closes one that is already open.
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) VkanDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }, 100);
    }

    private void hideSoftInput() {
        // Changes the activity window's soft input mode rather than hiding the current keyboard
        // directly; it is called from the comment dialog's dismiss listener.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case sComment:
                if (data != null) {
                    // This is the article's total comment count, as a String. A result without
                    // data leaves the badge untouched.
                    String count = data.getStringExtra("extra_data_vkan");
                    if (mBadgeTextView != null) {
                        try {
                            commentNum = Integer.parseInt(count);
                        } catch (Exception e) {
                            // Null, empty or non-numeric: the count stays as it is.
                        }
                        // A returned count of 0 hides the badge, while the publish path only ever
                        // shows it.
                        if (commentNum > 0) {
                            ViewUtils.viewVisible(mBadgeTextView);
                            if (commentNum >= 99) {
                                mBadgeTextView.setText("99+");
                            } else {
                                mBadgeTextView.setText(String.valueOf(commentNum));
                            }
                        } else {
                            ViewUtils.viewGone(mBadgeTextView);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public @Nullable
    VkanWebView getWebView() {
        return mWebView;
    }

    @Override
    public @NotNull
    BaseWebJavaScript getJavaScript() {
        // Returns a new instance on each call; initWebView registers the one it receives.
        return new BaseWebJavaScript(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any dialog that is still open and drops the reference to each one.
        if (commentDialog != null) {
            commentDialog.cancel();
            commentDialog = null;
        }
        if (settingDialog != null) {
            settingDialog.cancel();
            settingDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.cancel();
            shareDialog = null;
        }
        if (mWebView != null) {
            // The web view is detached from viewParent and emptied before the field is cleared, so
            // getWebView returns null from then on.
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView = null;
        }
    }
}
