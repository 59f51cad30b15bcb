/*
 * Shows one article in a web view and lets the reader comment on it, share it, collect it into one
 * of their magazines and change the text size. initView binds the views and builds the web view
 * first, then loadInitData fetches the article detail. Its success path fills the fields that
 * initData, the share and comment dialogs and the read log all depend on, and it loads the article
 * URL when the intent did not carry one. Each dialog is built on its first tap and reused
 * afterwards. One params map is cleared and refilled before every request, and ReadMonitor reports
 * reading time and touches when the reader leaves.
 */
package com.valneria.vkan.ui.activitys.article;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseWebActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.ResHttpCallBack;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DensityUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleComment;
import com.valneria.vkan.domain.article.ArticleDetailEntity;
import com.valneria.vkan.domain.article.ArticleDetailResEntity;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.RecordMagazineResEntity;
import com.valneria.vkan.impl.PageFinishedListener;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.support.tablayout.listener.OnTabSelectListener;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.MagazineRecordAdapter;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description ：文章详情Activity
 */
public class ArticleDetailActivity extends BaseWebActivity implements View.OnClickListener, PageFinishedListener, PageLoadErrorListener {

    //微刊数据
    public static List<MagazineEntity> magazineList;
    /**
     * Request code for ArticleCommentActivity; onActivityResult matches it to read back the
     * updated comment count.
     */
    private static final int sComment = 52;
    private static final int sSubscription = 54;
    //存放请求的链接的参数
    private HashMap<String, String> params = new HashMap<>();
    private ArticleDetailResEntity resultDomain;//整个实体类
    private ArticleDetailEntity entity;//文章整个实体类
    private String articleId;//文章id
    private ImageView iv_back;//返回
    private ImageView iv_share;//分享
    private ImageView iv_startComment;//评论图标
    private TextView tv_title;//标题
    private TextView tv_comment;//说点什么
    private FrameLayout viewParent;
    private FrameLayout fl_comment;//启动评论页面
    private LinearLayout progressBar;//加载提示
    private ShareDomain mShare;//分享数据
    private RelativeLayout layout_title;//标题栏
    private MaterialBadgeTextView bv_msgCount;//气泡评论数
    private String mUrl;//地址
    /**
     * Set only from entity.is_preread equal to "1" and never reset in this class; it disables
     * comment entry and picks the share dialog without the collect button.
     */
    private boolean isPreRead;//是否是预览
    /**
     * Badge count: it starts from the server's comment_count, rises by one after each posted
     * comment, is replaced by the count the comment screen returns, and finish sends it back to
     * the caller.
     */
    private int commentNum;//评论数量
    /**
     * Collect dialog built by doRecord; later collect taps reshow it instead of rebuilding it.
     */
    private Dialog mDialog;//记录弹出框
    /**
     * Share dialog used in preread mode; artShareDialog is the variant that has the collect button
     * wired.
     */
    private ShareDialog shareDialog;//分享弹出框
    private Dialog commentDialog;//评论弹出框
    private BottomSheetDialog settingDialog;//设置弹出框
    private SegmentTabLayout tl_segment;
    private EditText et_comment;//评论内容
    private ImageView iv_setting;//设置图标
    private String source_count;//做数据记录
    private String artMagazineId;//微刊id
    private WebSettings webSettings;
    private ShareDialog artShareDialog;
    private List<MagazineEntity> recordMagazines;
    private MagazineRecordAdapter mRecordAdapter;
    private VkanWebView mWebView;
    private long initTime;//启动时间
    /**
     * Index 0 to 3 into fontTitles, persisted under "think_text_zoom"; 0, 1, 2 and 3 map to text
     * zoom 90, 100, 110 and 130 percent.
     */
    private int textZoom;//设置字体的缩放比例
    /**
     * Magazine id picked in the collect dialog; while it is null or empty the confirm button
     * refuses to send.
     */
    private String selectId;//收录记录选中ID
    private String[] fontTitles = {"小", "中", "大", "特大"};
    private List<ActionDomain> actions;
    private boolean bLoad;
    private ReadMonitor readMonitor = new ReadMonitor();//阅读

    /**
     * Passes only the article id, so the page URL comes from the detail response through initData.
     */
    public static void startActivity(Context ctx, String articleId) {
        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        ctx.startActivity(intent);
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_article_detail, null);
    }

    @Override
    public void initView() {
        // article_url is optional; when present the page loads at once, without waiting for the
        // detail request.
        articleId = getIntent().getStringExtra("article_id");
        mUrl = getIntent().getStringExtra("article_url");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        fl_comment = (FrameLayout) findViewById(R.id.fl_comment);
        viewParent = (FrameLayout) findViewById(R.id.viewParent);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        bv_msgCount = (MaterialBadgeTextView) findViewById(R.id.bv_msgCount);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_startComment = (ImageView) findViewById(R.id.iv_startComment);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);

        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initTime = System.currentTimeMillis();
        tv_comment.setText("用评论彰显我的态度");
        // The web view must exist before loadInitData, because its success path reaches
        // loadWebViewUrl, which does nothing while mWebView is null.
        initWebView();
        loadInitData();
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        fl_comment.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        iv_setting.setOnClickListener(this);

        // When the URL came with the intent, load it now; initData later sees mUrl set and does
        // not load it again.
        if (!StringUtils.isEmpty(mUrl)) {
            loadWebViewUrl(mUrl);
        }

    }

    /**
     * GETs ARTICLE_DETAIL with the article id. api_status 1 with data fills the fields, then runs
     * initData and readHistory. Status 2 means the article was deleted, so the screen closes. Any
     * other status shows the server's info text if there is any. A null result only hides the
     * progress view.
     */
    protected void loadInitData() {
        params.clear();
        // Without an id the request is still sent, with empty params.
        if (!StringUtils.isEmpty(articleId))
            params.put("id", articleId);

        ViewUtils.viewVisible(progressBar);

        Class<ArticleDetailResEntity> c = ArticleDetailResEntity.class;
        ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.ARTICLE_DETAIL);
        HttpService.doHttp(c, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

                ViewUtils.viewGone(progressBar);
                resultDomain = (ArticleDetailResEntity) t;

                if (resultDomain != null) {
                    ArticleDetailResEntity.Content mContent = resultDomain.data;
                    if (mContent != null && resultDomain.api_status == 1) {
                        actions = mContent.actions;
                        entity = mContent.article;
                        //获取微刊
                        magazineList = mContent.magazine_list;

                        //分享数据
                        mShare = mContent.share;
                        source_count = mContent.source_magazine_count;
                        // comment_count arrives as text and is parsed here for the badge.
                        commentNum = Integer.parseInt(mContent.comment_count);
                        artMagazineId = entity.magazine_id;
                        // initData needs entity, mShare and commentNum set above, so it has to run
                        // after them.
                        initData();
                        readHistory();
                    } else if (resultDomain.api_status == 2) {
                        ToastSingle.showToast(getApplicationContext(), "该文章已被删除");
                        finish();
                    } else {
                        String info = resultDomain.info;
                        if (!StringUtils.isEmpty(info))
                            showToast(info);
                    }
                }
            }

            @Override
            public void onFail(String t) {
                ViewUtils.viewGone(progressBar);
                showToast(t);
            }
        });
    }

    /**
     * Creates the web view in code, fills viewParent with it, registers the JavaScript bridge from
     * getJavaScript and this activity as load listener, then applies the stored text size.
     */
    private void initWebView() {
        mWebView = new VkanWebView(this);
        viewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.addJavascriptInterface(getJavaScript());

        mWebView.setLoadListener(this);
        mWebView.setLoadErrorListener(this);
        mWebView.setBackgroundColor(Color.WHITE);
        // Each touch released on the page counts as one scroll for the reading log.
        mWebView.getRealWebView().setOnTouchListener((View v, android.view.MotionEvent event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) readMonitor.scrollCount();
            return false;
        });

        //设置字体缩放比例
        webSettings = mWebView.getRealWebView().getSettings();
        // The default index 1 gives 100 percent. A stored value outside 0 to 3 matches no case and
        // leaves the WebView's own zoom.
        textZoom = SharePresHelper.getSharedPreferences(App.context, "think_text_zoom", 1);
        switch (textZoom) {
            case 0:
                webSettings.setTextZoom(90);
                break;
            case 1:
                webSettings.setTextZoom(100);
                break;
            case 2:
                webSettings.setTextZoom(110);
                break;
            case 3:
                webSettings.setTextZoom(130);
                break;
        }
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        // Runs on every finished page, so following a link inside the article restarts the read
        // clock, and final_url becomes the last finished page.
        readMonitor.inArticle(SystemClock.uptimeMillis(), url);
        // Uses the page's title when it has one, otherwise a fixed fallback title.
        if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
            tv_title.setText(webView.getTitle());
        } else {
            tv_title.setText("微刊详情");
        }

        if (!bLoad) {
            bLoad = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the comment list for a result; onActivityResult with sComment then refreshes
            // the badge.
            case R.id.fl_comment:
                // 评论列表
                ArticleCommentActivity.startForResult(this, articleId, ArticleCommentActivity.Type.NORMAL, sComment);
                break;
            case R.id.iv_back:
                // Sends the read log before closing, because finish itself does not.
                readMonitor.outArticle();
                finish();
                break;
            case R.id.iv_share:
                //分享
                if (!CheckHelper.isNull(mShare)) {
                    showShareDialog();
                }
                break;
            case R.id.tv_comment:
                // 评论
                if (CheckHelper.isNull(commentDialog)) {
                    doComment();
                } else if (!commentDialog.isShowing()) {
                    commentDialog.show();
                }
                showSoftInput();
                break;
            case R.id.iv_setting:

                if (CheckHelper.isNull(settingDialog)) {
                    doArtSetting();
                } else if (!settingDialog.isShowing()) {
                    // Re-syncs the segment to textZoom before reshowing, so the dialog reflects
                    // the current size.
                    tl_segment.setCurrentTab(textZoom);
                    settingDialog.show();
                }
                break;
        }
    }

    /**
     * Preread articles get a plain share dialog. Others get one whose collect button first checks
     * for a fast repeat tap and for login. Users with a non-zero only_magazine_id are collected
     * straight into that magazine. Everyone else gets the picker dialog, built once and re-seeded
     * on reshow. The share dialog closes after any collect path.
     */
    private void showShareDialog() {
        if (isPreRead) {
            if (CheckHelper.isNull(shareDialog)) {
                shareDialog = new ShareDialog.Builder(this)
                        .setShareData(mShare)
                        .create();
                shareDialog.show();
            } else if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        } else {
            if (CheckHelper.isNull(artShareDialog)) {
                artShareDialog = new ShareDialog.Builder(this)
                        .setShareData(mShare)
                        .create();
                artShareDialog.findViewById(R.id.share_collect).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtils.isFastClick()) {
                                    return;
                                }
                                if (MyViewTool.checkLoginStatus(ArticleDetailActivity.this)) {
                                    int only_magazine_id = UserManager.getInstance().getUserDomain().only_magazine_id;
                                    if (only_magazine_id != 0) {
                                        doOnlyRecord(only_magazine_id);
                                    } else if (CheckHelper.isNull(mDialog)) {
                                        doRecord();
                                    } else if (!mDialog.isShowing()) {
                                        // Reopening calls initRecordView, which resets selectId to
                                        // the first magazine's id.
                                        initRecordView();
                                        mDialog.show();
                                    }
                                    artShareDialog.dismiss();
                                }
                            }
                        });
                artShareDialog.show();
            } else if (!artShareDialog.isShowing()) {
                artShareDialog.show();
            }
        }
    }

    //创建文章设置弹出框
    private void doArtSetting() {
        settingDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_article_setting, null);
        settingDialog.setContentView(dialogView);
        tl_segment = (SegmentTabLayout) dialogView.findViewById(R.id.tl_segment);
        TextView tv_finish = (TextView) dialogView.findViewById(R.id.tv_finish);

        //设置TabLayout的选项数据
        tl_segment.setTabData(fontTitles);
        //设置当前第几个
        tl_segment.setCurrentTab(textZoom);
        tl_segment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Saved before it is applied, so the next article opened starts at the same size.
                SharePresHelper.setEditor(getApplicationContext(), "think_text_zoom", position);
                textZoom = position;
                switch (position) {
                    case 0:
                        webSettings.setTextZoom(90);
                        break;
                    case 1:
                        webSettings.setTextZoom(100);
                        break;
                    case 2:
                        webSettings.setTextZoom(110);
                        break;
                    case 3:
                        webSettings.setTextZoom(130);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Only dismisses; the sheet is kept in settingDialog for reuse.
        tv_finish.setOnClickListener((View view) -> settingDialog.dismiss());

        settingDialog.setOnDismissListener((DialogInterface dialog) -> {
        });
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
    }

    //收录
    private void doRecord() {
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_article_record, null);
        RecyclerView recyRecord = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        TextView tv_titleMessage = (TextView) dialogView.findViewById(R.id.tv_titleMessage);
        LinearLayout mProgress = (LinearLayout) dialogView.findViewById(R.id.mProgress);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

        Window window = mDialog.getWindow();
        if (window != null) {
            // A fully transparent window background, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(dialogView);
            //在底部显示
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnim);
            // The height is given in dp and converted to pixels for the window; the width fills
            // the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(), 460));
        }

        recyRecord.setLayoutManager(new LinearLayoutManager(this));
        recyRecord.setHasFixedSize(false);
        //防止滑动效果
        recyRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecordAdapter = new MagazineRecordAdapter(this);
        recyRecord.setAdapter(mRecordAdapter);

        mProgress.setVisibility(View.VISIBLE);
        ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.GET_MAGAZINE);
        // params is shared with every other request, so it is cleared before this one is filled.
        params.clear();
        params.put("id", articleId);
        HttpService.doHttp(RecordMagazineResEntity.class, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mProgress.setVisibility(View.GONE);
                RecordMagazineResEntity bean = (RecordMagazineResEntity) result;
                if (bean != null) {
                    recordMagazines = bean.data.magazine_list;

                    String title = bean.data.article.title;
                    // The article title goes into the prompt only when it is non-empty; otherwise
                    // the layout's default text stays.
                    if (!StringUtils.isEmpty(title)) {
                        String sText = "把文章《" + title + "》加入到我的收藏";
                        tv_titleMessage.setText(sText);
                    }
                    initRecordView();
                }
            }

            @Override
            public void onFail(String err) {

                mProgress.setVisibility(View.GONE);
                ToastSingle.showToast(getApplicationContext(), err);
            }
        });
        mRecordAdapter.setOnItemClickListener(new MagazineRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Positions past the end of the list are ignored.
                if (position < recordMagazines.size()) {
                    MagazineEntity entity = recordMagazines.get(position);
                    // Toggle example: tapping unselected row 2 sets its flag to true and selectId
                    // to row 2's id. Tapping row 2 again sets the flag to false and selectId to
                    // null.
                    selectId = entity.id;
                    ArrayList<Boolean> isSelected = mRecordAdapter.getIsSelected();
                    //如果原状态为选中，则点击后变为不选中
                    isSelected.set(position, !isSelected.get(position));
                    if (!isSelected.get(position)) {
                        selectId = null;
                    }
                    //单选
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (isSelected.get(i) && i != position) {
                            isSelected.set(i, false);
                            break;
                        }
                    }
                    mRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Ignores fast repeat taps. Without a selected magazine it only shows a hint.
        tv_confirm.setOnClickListener((View v) -> {
            if (!CommonUtils.isFastClick()) {
                if (!StringUtils.isEmpty(selectId)) {
                    params.clear();
                    params.put("article_id", articleId);
                    params.put("magazine_id", selectId);

                    mProgress.setVisibility(View.VISIBLE);
                    Class<HttpResultDomain> c = HttpResultDomain.class;
                    ActionDomain mAction1 = RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE);
                    HttpService.doHttp(c, mAction1, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            mProgress.setVisibility(View.GONE);
                            HttpResultDomain bean = (HttpResultDomain) result;

                            // Shows the server's info when present, otherwise a default success
                            // message.
                            String msg = bean.info;
                            if (!StringUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast("文章收录成功~");
                            }

                            mDialog.dismiss();
                        }

                        @Override
                        public void onFail(String err) {

                            mProgress.setVisibility(View.GONE);
                            ToastSingle.showToast(getApplicationContext(), err);
                            mDialog.dismiss();
                        }
                    });

                } else {
                    ToastSingle.showToast(getApplicationContext(), "您还没有选择微刊哦~");
                }
            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 针对单一微刊用户
     */
    private void doOnlyRecord(int magazineId) {
        params.clear();
        params.put("article_id", articleId);
        params.put("magazine_id", Integer.toString(magazineId));

        showDialog();
        Class<HttpResultDomain> c = HttpResultDomain.class;
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.RECORD_MAGAZINE);
        HttpService.doHttp(c, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                HttpResultDomain bean = (HttpResultDomain) result;

                String msg = bean.info;
                if (!StringUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast("文章收录成功~");
                }

            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                showToast(err);
            }
        });
    }

    //评论
    private void doComment() {
        commentDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);

        Window window = commentDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(dialogView);
            //在底部显示
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnim);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        TextView tv_number = (TextView) dialogView.findViewById(R.id.tv_number);
        TextView tv_publish = (TextView) dialogView.findViewById(R.id.tv_publish);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        et_comment = (EditText) dialogView.findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the editor itself instead of s, so it sees the same text the truncation
                // below replaces.
                Editable editable = et_comment.getText();
                int len = editable.length();

                if (len > 0) {
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.yellow_fca));
                } else {
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.rec_gray_dc));
                }

                // Truncation example: pasting up to 230 characters cuts the text to the first 200.
                // setText fires this watcher again with length 200, which draws a red 200/200. The
                // cursor goes back to its old end, clamped to 200. The return skips the counter
                // update in the outer call, since the nested call already did it.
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
                    return;
                }

                tv_number.setText(len + "/" + "200");
                // Exactly 200 turns the counter red; below that the normal color is restored, and
                // setTextColor runs only when the color differs.
                if (len == 200) {
                    tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
                } else if (tv_number.getCurrentTextColor() != ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be)) {
                    tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_cancel.setOnClickListener((View v) -> commentDialog.dismiss());
        tv_publish.setOnClickListener((View v) -> {
            // When LoginOrToLogin returns false, only the login hint toast is shown.
            if (MyViewTool.LoginOrToLogin(ArticleDetailActivity.this)) {
                String content = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论");
                    return;
                }

                showDialog();
                ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ADD_COMMENT);
                params.clear();
                params.put("id", articleId);
                params.put("content", content);
                params.put("type", "1");
                HttpService.doHttp(ArticleComment.class, mAction, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {

                        dismissDialog();
                        ArticleComment bean = (ArticleComment) result;
                        if (bean != null) {
                            ArticleComment.Data mContent = bean.data;

                            if (mContent != null) {
                                // The badge rises by one only when the reply carries data. For
                                // example 98 becomes 99, which already shows as "99+" because the
                                // cap starts at 99.
                                commentNum++;
                                if (commentNum > 0) {
                                    bv_msgCount.setVisibility(View.VISIBLE);
                                    if (commentNum >= 99) {
                                        bv_msgCount.setText("99+");
                                    } else {
                                        bv_msgCount.setText(String.valueOf(commentNum));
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

                // Clearing fires the text watcher, which disables publish and resets the counter
                // to 0/200 for the next comment.
                et_comment.setText("");
                et_comment.clearFocus();
                commentDialog.dismiss();
            } else {
                showToast(" 亲爱的刊友，请先登录才能评论哦！");
            }

        });

        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Waits 200 ms so the dialog is on screen, then asks the input method to show the keyboard for
     * et_comment. RxJava's delay without a scheduler runs the callback on its computation thread.
     * et_comment is set by doComment, which the tv_comment click runs before calling this.
     */
    private void showSoftInput() {
        Observable.just(et_comment)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe((EditText editText) -> {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                });
    }

    /**
     * With an empty or null list, selectId and the adapter are left unchanged.
     */
    private void initRecordView() {
        //默认选中第一个
        if (!ListUtils.isEmpty(recordMagazines)) {
            selectId = recordMagazines.get(0).id;
            mRecordAdapter.updateContent(recordMagazines);
        }
    }

    /**
     * Loads entity.url only when no URL came with the intent. Preread mode dims the comment icons
     * and disables both comment entry points. The badge is shown for a positive count, with the
     * same "99+" cap from 99 up, and hidden otherwise.
     */
    private void initData() {
        if (StringUtils.isEmpty(mUrl)) {
            mUrl = entity.url;
            loadWebViewUrl(mUrl);
        }

        if ("1".equals(entity.is_preread)) {
            isPreRead = true;
        }

        if (isPreRead) {
            iv_startComment.setAlpha(0.5F);
            bv_msgCount.setAlpha(0.7F);
            tv_comment.setText("订阅后方可评论...");
            tv_comment.setEnabled(false);
            fl_comment.setEnabled(false);
        }

        if (commentNum > 0) {
            bv_msgCount.setVisibility(View.VISIBLE);
            if (commentNum >= 99) {
                bv_msgCount.setText("99+");
            } else {
                bv_msgCount.setText(String.valueOf(commentNum));
            }
        } else {
            bv_msgCount.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception while loading shows a failure toast and closes the screen.
     */
    private void loadWebViewUrl(String url) {
        if (mWebView != null) {
            try {
                mWebView.loadUrl(url, true);
            } catch (Exception e) {
                ToastSingle.showToast(getApplicationContext(), "文章加载失败");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case sComment:
                if (data != null) {
                    // The comment screen sends the article's total comment count, as a String.
                    String count = data.getStringExtra("extra_data_vkan");
                    if (bv_msgCount != null) {
                        try {
                            commentNum = Integer.parseInt(count);
                        } catch (Exception e) {
                            // Null, empty or non-numeric: the count stays as it is.
                        }
                        if (commentNum > 0) {
                            bv_msgCount.setVisibility(View.VISIBLE);
                            if (commentNum >= 99) {
                                bv_msgCount.setText("99+");
                            } else {
                                bv_msgCount.setText(String.valueOf(commentNum));
                            }
                        } else {
                            bv_msgCount.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }


    //记录阅读过的文章
    private void readHistory() {
        if (Constants.sReadRecords == null) {
            Constants.sReadRecords = new HashMap<>();
            HashSet<String> recordIds = new HashSet<>();
            recordIds.add(articleId);
            Constants.sReadRecords.put(UserManager.getInstance().getUserId(), recordIds);
        } else {
            HashSet<String> recordIds = Constants.sReadRecords.get(UserManager.getInstance().getUserId());
            if (recordIds == null) {
                recordIds = new HashSet<>();
                recordIds.add(articleId);
                Constants.sReadRecords.put(UserManager.getInstance().getUserId(), recordIds);
            } else if (!recordIds.contains(articleId)) {
                recordIds.add(articleId);
                // Stores the same set object again under the same key, so the map content does not
                // change.
                Constants.sReadRecords.put(UserManager.getInstance().getUserId(), recordIds);
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs the read and finishes; super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readMonitor.outArticle();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every close path returns commentNum as an int extra under "extra_data_vkan" with
        // RESULT_OK, so callers must read it as an int. The comment screen sends the same key as a
        // String.
        Intent intent = new Intent();
        intent.putExtra("extra_data_vkan", commentNum);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //析构Dialog
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog = null;
        }
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.cancel();
            commentDialog = null;
        }

        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.cancel();
            settingDialog = null;
        }

        if (artShareDialog != null && artShareDialog.isShowing()) {
            artShareDialog.cancel();
            artShareDialog = null;
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }

        //释放微刊数据
        if (!ListUtils.isEmpty(magazineList)) {
            magazineList.clear();
            magazineList = null;
        }


        if (mWebView != null) {
            viewParent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView = null;
        }
    }

    //js 注入交互
    final class InJavaScript extends BaseWebJavaScript {
        public InJavaScript(FragmentActivity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void showSource(String html) {
        }

        @JavascriptInterface
        public void subscibe(String type, String id) {

            // The base class keeps the activity in activityReference; once it is gone, or type or
            // id is empty, the call does nothing.
            FragmentActivity activity = activityReference.get();
            if (activity != null && !StringUtils.isEmpty(type) && !StringUtils.isEmpty(id))
                switch (type) {
                    case "1":
                        Intent intentWeb = new Intent(activity, WebDetailActivity.class);
                        intentWeb.putExtra("url", id);
                        // The intent uses the referenced activity as context, but the outer
                        // ArticleDetailActivity starts it.
                        startActivity(intentWeb);
                        break;
                    case "2":
                        Intent vkanMain = new Intent(activity, VkanMainActivity.class);
                        vkanMain.putExtra("magazine_id", id);
                        startActivity(vkanMain);
                        break;
                    case "3":
                        Intent intent = new Intent(activity, ArticleDetailActivity.class);
                        intent.putExtra("article_id", id);
                        startActivity(intent);
                        break;
                    case "4":

                        break;
                    case "5":
                        Intent intent_usr = new Intent(activity, UserDetailActivity.class);
                        intent_usr.putExtra("user_id", id);
                        startActivity(intent_usr);
                        break;
                }


        }
    }

    /**
     * Read log for the current page. inArticle records the start and the URL on each finished
     * page, scrollCount counts touch releases, and outArticle reports both with the elapsed time.
     */
    public class ReadMonitor {
        private long startTime;
        private int count;
        private String url;

        //进入文章
        private void inArticle(long startTime, String url) {
            this.url = url;
            this.startTime = startTime;
        }

        //退出文章
        private void outArticle() {
            // startTime comes from SystemClock.uptimeMillis() in onPageFinished, so the duration is
            // taken on the same clock. It is sent as read_time, and startTime itself as open_time.
            long duration = SystemClock.uptimeMillis() - startTime;
            // Reuses the shared params map, so whatever another request left there is discarded.
            params.clear();
            params.put("id", articleId);
            params.put("open_time", String.valueOf(startTime));
            params.put("read_time", String.valueOf(duration));
            params.put("scroll_count", String.valueOf(count));
            // url stays null when no page has finished loading.
            params.put("final_url", url);
            ActionDomain mAction = RelConfig.getLinkAction(actions, RelConfig.USE_READ);
            // Sent only when the detail response supplied a USE_READ link and the reader released
            // a touch at least once. A reader who never touched the page sends nothing.
            if (mAction != null && count > 0)
                HttpService.doHttp(HttpResultDomain.class, mAction, params, new ResHttpCallBack());
        }

        private void scrollCount() {
            count++;
        }

    }

    @NotNull
    @Override
    public BaseWebJavaScript getJavaScript() {
        return new InJavaScript(this);
    }

    @Nullable
    @Override
    public VkanWebView getWebView() {
        // Returns null after onDestroy has removed the web view.
        return mWebView;
    }

}
