/*
 * Shows one article's detail page: a WebView holds the body, with a source title, a cover image, a
 * comment badge, a share button, a text-size sheet and a comment input dialog around it. start()
 * packs the article id and recommend flag into the intent, and intentData reads them back.
 * initView builds the WebView, requests the detail through loadInitData, applies the saved text
 * zoom and wires the listeners. The detail response fills url, type, magazineId, mShare and
 * commentNum, which the click handlers later read. The setting, comment and share dialogs are each
 * built on the first tap, reused after that, and cancelled in onDestroy.
 */
package com.valneria.vkan.ui.activitys.doings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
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
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.support.tablayout.listener.OnTabSelectListener;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.think.ThinkTankActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.view.ExpandedBottomSheetDialog;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;

import java.util.HashMap;

/**
 * 微刊
 */
public class MicroblogDetailActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra key for the article id. intentData reads it into periodical, and both the
     * detail request and the comment post send it as "id".
     */
    private static final String CONTENT_ID = "content_id";

    /**
     * Intent extra key for the recommend flag. In loadInitData the value "1" selects the
     * recommendation detail endpoint; any other value, including null, selects the fee article
     * endpoint.
     */
    private static final String CONTENT_TAG = "content_tag";

    /**
     * Posts the delayed keyboard request made by showSoftInput.
     */
    private WeakHandler handler = new WeakHandler();
    private ImageView iv_back;
    private RoundedImageView iv_cover;
    private TextView tv_title;
    private ObservableWebView mWebView;
    private ProgressBar mProgressBar;
    private FrameLayout viewParent;
    private MaterialBadgeTextView mBadgeTextView;
    private ImageView iv_share; //分享
    private ImageView iv_setFont;
    /**
     * Labels for the four text-size tabs. Tab index i is the same as stored zoom level i, which
     * maps to WebView text zoom 90, 100, 110 and 130 percent.
     */
    private String[] fontTitles = new String[]{"小", "中", "大", "特大"};
    private TextView tv_comment;
    /**
     * Count shown on the badge. It is set from the detail response, goes up by one after a
     * successful post, and is replaced by the count the comment screen returns.
     */
    private int commentNum;
    private FrameLayout fl_comment;
    private LinearLayout progressLayout;
    private ShareDialog shareDialog;
    /**
     * Share data from the detail response. While it is null the share icon stays dimmed and
     * disabled, and its click handler does nothing.
     */
    private ShareDomain mShare;

    private String recommend;
    /**
     * Source id from the detail response, passed on when the title is tapped; it stays null if the
     * response had no source.
     */
    private String magazineId;

    public static void start(Context ctx,String id,String recommend){
        Intent intent = new Intent(ctx, MicroblogDetailActivity.class);
        intent.putExtra(CONTENT_ID,id);
        intent.putExtra(CONTENT_TAG,recommend);
        ctx.startActivity(intent);
    }


    /**
     * Stores both extras in fields for loadInitData. An empty article id finishes the activity and
     * returns false.
     */
    @Override
    protected boolean intentData() {
        periodical = getIntent().getStringExtra(CONTENT_ID);
        recommend = getIntent().getStringExtra(CONTENT_TAG);
        if (StringUtils.isEmpty(periodical)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Binds the layout views. mShare has no initializer, so on a fresh instance the share icon
     * starts at 0.7 alpha and disabled until a response with share data enables it.
     */
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_microblog_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_cover = (RoundedImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        fl_comment = (FrameLayout) findViewById(R.id.fl_comment);
        iv_setFont = (ImageView) findViewById(R.id.iv_setFont);
        iv_share = (ImageView) findViewById(R.id.iv_share);  //分享
        mBadgeTextView = (MaterialBadgeTextView) findViewById(R.id.bv_msgCount);
        progressLayout = (LinearLayout) findViewById(R.id.progressBar);

        if (CheckHelper.isNull(mShare)) {
            iv_share.setAlpha(0.7f);
            iv_share.setEnabled(false);
        }
        tv_comment.setText("用评论彰显我的态度");

    }


    /**
     * Parameter map shared by the detail request and the comment post. Each one clears it first,
     * so the "content" and "type" keys from a post are not sent with a later detail request.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ActionDomain action;
    private String periodical;
    /**
     * Set from the response; "1", "2" and "4" choose where a title tap goes, and any other value
     * makes the tap do nothing.
     */
    private String type;//标记跳转的页面的类型
    private String url;

    @Override
    protected void initView() {
        // The WebView is created in code with the application context and added to viewParent;
        // onDestroy removes it and destroys it.
        mWebView = new ObservableWebView(getApplicationContext());
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The progress bar is inflated separately and layered on top of the WebView in the same
        // FrameLayout, at full width and its own height.
        mProgressBar = (ProgressBar) View.inflate(ctx, R.layout.web_view_progress, null);
        viewParent.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // mWebView already exists at this point, so the response handler's null check passes and
        // the url can load; the zoom and listeners are set up after the request has been issued.
        loadInitData();
        initWebView();
        setListener();
    }


    /**
     * Stored text-size level 0 to 3 under the preference key "think_text_zoom". It is also the tab
     * selected each time the setting sheet is shown.
     */
    private int textZoom;

    private void initWebView() {
        // The default is 1, which gives 100 percent. A stored value outside 0 to 3 matches no case
        // and leaves the WebView's zoom as it is.
        textZoom = SharePresHelper.getSharedPreferences(App.context, "think_text_zoom", 1);
        switch (textZoom) {
            case 0:
                //小
                mWebView.getSettings().setTextZoom(90);
                break;
            case 1:
                //中
                mWebView.getSettings().setTextZoom(100);
                break;
            case 2:
                //大
                mWebView.getSettings().setTextZoom(110);
                break;
            case 3:
                //特大
                mWebView.getSettings().setTextZoom(130);
                break;
        }
        // The shared helper gets the progress bar and a page-finished callback, which hides the
        // bar once the page has loaded.
        MyViewUtils.initWebView(mWebView, mProgressBar, new PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.viewGone(mProgressBar);
            }
        });
    }

    final class InJavaScript {
    }


    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the comment list with request code sComment; onActivityResult then takes the
        // updated count from its result.
        fl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleCommentActivity.startForResult(ctx, periodical, ArticleCommentActivity.Type.NORMAL, sComment);
            }
        });

        // The first tap builds the sheet in doArtSetting, which also shows it. Later taps first
        // set the selected tab back to textZoom and then reshow the sheet, unless it is already
        // visible.
        iv_setFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckHelper.isNull(settingDialog)) {
                    doArtSetting();
                } else {
                    if (!settingDialog.isShowing()) {
                        tl_segment.setCurrentTab(textZoom);
                        settingDialog.show();
                    }
                }
            }
        });

        // Same build-once pattern for the comment dialog. The keyboard request runs on every tap,
        // 100 ms later, even when the dialog was already showing.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckHelper.isNull(commentDialog)) {
                    doComment();
                } else {
                    if (!commentDialog.isShowing()) {
                        commentDialog.show();
                    }
                }
                showSoftInput();
            }
        });
        // Sends the reader to the think-tank screen for type "1", the magazine home for "2", or
        // the paid magazine page for "4". The last two pass magazineId, which may be null.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(type)){
                    switch (type){
                        case "1":
                            ThinkTankActivity.startActivity(ctx);
                            break;
                        case "2":
                            VkanMainActivity.start(ctx,magazineId);
                            break;
                        case "4":
                            //商业版杂志
                            MicroblogPayActivity.start(ctx,magazineId);
                            break;
                    }
                }
            }
        });

        // The share dialog is built once, with the mShare value at the time of the first tap, and
        // is reused for later taps.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckHelper.isNull(mShare)) {
                    if (CheckHelper.isNull(shareDialog)) {
                        shareDialog = new ShareDialog.Builder(MicroblogDetailActivity.this).setShareData(mShare).create();
                        shareDialog.show();
                    } else {
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                }
            }
        });

    }


    /**
     * Shows the full-screen loading layout, picks the endpoint from the recommend flag, and
     * requests the detail for periodical. Both callbacks hide the loading layout before doing
     * anything else.
     */
    @Override
    protected void loadInitData() {
        ViewUtils.viewVisible(progressLayout);
        if ("1".equals(recommend)){
            action = RelConfig.getAction(Method.GET, "V30/Article/recommendDetail");
        }else {
            action = RelConfig.getAction(Method.GET, "Api/FeeJournal/fee_article_detail");
        }
        params.clear();
        params.put("id", periodical);
        HttpService.doHttp(MicroblogDetailRes.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressLayout);
                MicroblogDetailRes bean = (MicroblogDetailRes) result;
                if (bean != null) {
                    // Only api_status 1 with non-null data counts as success; otherwise the
                    // server's info text is shown as a toast. A null bean does nothing after the
                    // layout is hidden.
                    if (bean.api_status == 1 && bean.data != null) {
                        url = bean.data.url;
                        // comment_count arrives as a String and is converted to an int here.
                        commentNum = Integer.parseInt(bean.data.comment_count);
                        type = bean.data.type;
                        mShare = bean.data.share;

                        // Source fields are optional. A missing title or cover leaves whatever the
                        // layout already shows.
                        MicroblogDetailRes.Source source = bean.data.source;
                        if (source != null) {
                            magazineId = source.id;

                            String title = source.explain;
                            if (!StringUtils.isEmpty(title)) {
                                tv_title.setText(title);
                            }

                            if (source.img_info != null) {
                                String cover = source.img_info.src;
                                if (!StringUtils.isEmpty(cover)) {
                                    ImgUtils.loadBitmap(cover, iv_cover);
                                }
                            }
                        }

                        // Badge rule: 5 shows "5", 99 and 150 both show "99+", and 0 or less hides
                        // the badge.
                        if (commentNum > 0) {
                            ViewUtils.viewVisible(mBadgeTextView);
                            if(commentNum >= 99){
                                mBadgeTextView.setText("99+");
                            }else {
                                mBadgeTextView.setText(String.valueOf(commentNum));
                            }
                        } else {
                            ViewUtils.viewGone(mBadgeTextView);
                        }
                        if (mWebView != null && !StringUtils.isEmpty(url)) {
                            // The page loads with the request headers from HttpService, so the web
                            // content gets the same headers as the API calls.
                            mWebView.loadUrl(url, HttpService.getHeader());
                        }
                        // Reverses the dimming applied in setContentView once share data exists.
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
                // On failure the error text is shown and the WebView stays empty.
                ViewUtils.viewGone(progressLayout);
                showToast(err);
            }
        });
    }


    /**
     * Assigned only inside doArtSetting, after settingDialog. The font click handler touches it
     * only once settingDialog is non-null, so it is set by then.
     */
    private SegmentTabLayout tl_segment;
    private BottomSheetDialog settingDialog;

    /**
     * Builds the text-size bottom sheet with the mode row hidden, selects the current level, and
     * shows it.
     */
    private void doArtSetting() {
        settingDialog = new ExpandedBottomSheetDialog(this, R.style.MaterialDialogSheet);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_article_setting, null);
        settingDialog.setContentView(dialogView);

        //弹出dialog自适应高
        View parent = (View) dialogView.getParent();
        // After setContentView the dialog view's parent is the sheet container. measure(0, 0)
        // passes UNSPECIFIED specs, so the view reports its natural height, and using that as the
        // peek height opens the sheet at full content height rather than partly collapsed.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        dialogView.measure(0, 0);
        behavior.setPeekHeight(dialogView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Places the sheet container at the top and horizontally centred inside its
        // CoordinatorLayout.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(layoutParams);

        tl_segment = (SegmentTabLayout) dialogView.findViewById(R.id.tl_segment);
        RelativeLayout mode_layout = (RelativeLayout) dialogView.findViewById(R.id.mode_layout);
        TextView tv_finish = (TextView) dialogView.findViewById(R.id.tv_finish);
        // Only the font-size row is used on this screen, so the mode section is hidden.
        ViewUtils.viewGone(mode_layout);
        tl_segment.setTabData(fontTitles);
        tl_segment.setCurrentTab(textZoom);
        // A tab change saves the level under the same key initWebView reads, updates textZoom so
        // the next reopen selects this tab, and applies the matching zoom at once. For example,
        // tab 3 stores 3 and sets 130 percent.
        tl_segment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SharePresHelper.setEditor(getApplicationContext(), "think_text_zoom", position);
                textZoom = position;
                switch (position) {
                    case 0:
                        //小
                        mWebView.getSettings().setTextZoom(90);
                        break;
                    case 1:
                        //中
                        mWebView.getSettings().setTextZoom(100);
                        break;
                    case 2:
                        //大
                        mWebView.getSettings().setTextZoom(110);
                        break;
                    case 3:
                        //特大
                        mWebView.getSettings().setTextZoom(130);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
            }
        });

        settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
    }


    /**
     * Request code 52, used both by the startForResult call for the comment screen and by the
     * onActivityResult switch.
     */
    private final static int sComment = 52;
    private Dialog commentDialog;
    private EditText et_comment;
    /**
     * Builds a full-width dialog anchored to the bottom with a transparent background and a slide
     * animation, holding a 200-character comment field, a counter, a publish button and a cancel
     * button.
     */
    private void doComment() {
        commentDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_comment, null);
        Window window = commentDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setContentView(dialogView);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnim);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
                // The length is read from the field itself, not from s; publish is enabled and
                // turns yellow only while the field has at least one character.
                Editable editable = et_comment.getText();
                int len = editable.length();
                if (len > 0) {
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.yellow_fca));
                } else {
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.rec_gray_dc));
                }

                // Over 200 characters, the text is cut to its first 200 and the cursor is put
                // back, capped at the new length. For example, pasting up to 230 characters with
                // the cursor at 230 leaves 200 characters with the cursor at 200.
                if (len > 200) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 200);
                    // setText runs this listener again with length 200, and that second pass sets
                    // the counter to "200/200" in red.
                    et_comment.setText(newStr);
                    editable = et_comment.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    ToastSingle.showToast(getApplicationContext(), "超过可设置长度");
                } else {
                    tv_number.setText(len + "/200");
                    if (len == 200) {
                        tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
                    } else {
                        // The grey counter colour is set only when the current colour differs, so
                        // typing below 200 does not reset it on every key.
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

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });

        // Posting needs a logged-in user; when LoginOrToLogin returns false nothing else happens.
        // Trimmed empty text only shows a toast.
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyViewTool.LoginOrToLogin(ctx)) {
                    final String content = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论");
                    } else {
                        showDialog();
                        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ADD_COMMENT);
                        params.clear();
                        params.put("id", periodical);
                        params.put("content", content);
                        // The post is sent with type "1", the article id and the trimmed text.
                        params.put("type", "1");
                        HttpService.doHttp(ArticleComment.class, mAction, params, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                dismissDialog();
                                ArticleComment bean = (ArticleComment) result;
                                if (bean != null) {
                                    ArticleComment.Data mContent = bean.data;
                                    if (mContent != null) {
                                        // On a response with non-null data the badge is raised by
                                        // one locally, without reloading the count from the
                                        // server.
                                        commentNum = commentNum +1;
                                        //评论数+1
                                        if (commentNum > 0) {
                                            ViewUtils.viewVisible(mBadgeTextView);
                                            if(commentNum >= 99){
                                                mBadgeTextView.setText("99+");
                                            }else {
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
                        // The field is cleared and the dialog dismissed right after the request is
                        // issued, before any response arrives.
                        et_comment.setText("");
                        et_comment.clearFocus();
                        commentDialog.dismiss();
                    }
                }
            }

        });
        // Every dismissal, whether by cancel, an outside touch or publish, hides the keyboard.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftInput();
            }
        });
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * 打开软键盘
     */
    private void showSoftInput() {
        // The keyboard request waits 100 ms after the tap that shows the dialog. toggleSoftInput
        // flips the keyboard's state rather than only opening it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 100);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // This sets the soft input mode on the activity's window, not on the dialog's window,
        // and hides the keyboard that showSoftInput opened.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The keyboard is hidden using the activity decor view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen's request code is handled, and the result code is not checked.
        // Whether the extra parses or not, the badge is redrawn from commentNum using the same 99+
        // rule as loadInitData.
        switch (requestCode) {
            case sComment:
                if (data != null) {
                    // The key holds the article's total comment count, as a String. Null, empty
                    // or non-numeric text leaves the count as it was.
                    String count = data.getStringExtra("extra_data_vkan");
                    if (mBadgeTextView != null) {
                        try {
                            commentNum = Integer.parseInt(count);
                        } catch (Exception e) {
                        }
                        if (commentNum > 0) {
                            ViewUtils.viewVisible(mBadgeTextView);
                            if(commentNum >= 99){
                                mBadgeTextView.setText("99+");
                            }else {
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
    protected void onDestroy() {
        super.onDestroy();
        if (commentDialog != null) {
            commentDialog.cancel();
            commentDialog = null;
        }
        if (settingDialog != null) {
            settingDialog.cancel();
            settingDialog = null;
        }
        if (shareDialog != null){
            shareDialog.cancel();
            shareDialog = null;
        }
        if (mWebView != null) {
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
