/*
 * Shows a paged list of comments for one article, idea or magazine, and lets the user post a new
 * comment from a bottom dialog. The base class drives loading: getLoadInitObservable builds the
 * first request from the intent extras, getContentList takes the count and actions out of each
 * response, and getLoadMoreObservable requests whatever URL it is handed for further pages.
 * Posting bumps commentCount locally and inserts the returned comment at the top of the adapter.
 * finish always returns commentCount to the caller. The dialog and et_comment are created on the
 * first tap and reused after that.
 */
package com.valneria.vkan.ui.activitys.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.article.ArticleCommentData;
import com.valneria.vkan.domain.vkan.CommentsDomain;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.CommentAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ArticleCommentActivity extends BaseRecycleViewActivity<ArticleCommentData, CommentsDomain, BasePresenter> {
    /**
     * 文章id
     */
    private String article_id;
    /**
     * 是否是普通文章
     */
    public boolean sFlag;
    /**
     * Comment count as a string, taken from the last loaded response and raised by one on each
     * post response; it stays null until a response arrives.
     */
    private String commentCount;

    /**
     * True selects type "1" (article) and false selects "2" (idea) in both the list request and
     * the post request.
     */
    public boolean isNormal() {
        return sFlag;
    }

    public void setFlag(boolean sFlag) {
        this.sFlag = sFlag;
    }

    /**
     * Replaced by the actions list of every response passed to getContentList.
     */
    public List<ActionDomain> actions;
    private CommentAdapter mAdapter;
    /**
     * GET endpoint for the comment list; getLoadInitObservable reads its href, so it must be set
     * before the first load.
     */
    private ActionDomain mAction;
    /**
     * Null until the first tap on tv_comment, then kept and re-shown instead of rebuilt.
     */
    private Dialog commentDialog;
    private EditText et_comment;
    private String sType;

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("article_id");
        // Defaults to true when the extra is missing, so MAGAZINE starts, which never put this
        // extra, count as normal here.
        sFlag = getIntent().getBooleanExtra("extra_data_vkan", true);
        // "1" 表示杂志评论
        sType = getIntent().getStringExtra("comment_type");
        setFlag(sFlag);
        mAction = RelConfig.getAction(Method.GET, RelConfig.GET_ARTICLE_COMMENT);
        setBaseTitleInfo("评论", this);
        TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeated quick taps are ignored. The first tap builds and shows the dialog;
                // later taps only re-show it if it is hidden. Either way et_comment exists by the
                // time showSoftInput reads it.
                if (!CommonUtils.isFastClick()) {
                    if (CheckHelper.isNull(commentDialog)) {
                        doComment();
                    } else if (!commentDialog.isShowing()) {
                        commentDialog.show();
                    }
                    showSoftInput();
                }
            }
        });
    }

    /**
     * Always reports RESULT_OK with the current count, even when nothing was posted or the count
     * is still null.
     */
    public void setResultData() {
        Intent data = new Intent();
        data.putExtra("extra_data_vkan", commentCount);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void initAdapter() {
        // recyclerView and refreshLayout are inherited fields, so they are set before
        // super.initAdapter runs.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        refreshLayout.setOnRefreshListener(this);

        super.initAdapter();
    }

    @Override
    public void finish() {
        // Every exit that goes through finish records the result first, so the caller can update
        // its displayed count.
        setResultData();
        super.finish();
    }

    @Override
    protected List<CommentsDomain> getContentList(ArticleCommentData dResultDomain) {
        // Each response overwrites both the count and actions, so the latest page decides the
        // value returned on finish.
        commentCount = dResultDomain.comment_count;
        actions = dResultDomain.actions;
        return dResultDomain.comment_list;
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_comment_list, null);
    }

    @Override
    public VBaseRecycleAdapter<CommentsDomain> getAdapter() {
        // Kept in mAdapter so a posted comment can be inserted at position 0.
        mAdapter = new CommentAdapter(ArticleCommentActivity.this, R.layout.item_comment, article_id, CommentAdapter.AdapterType.FIRST_TYPE);
        return mAdapter;
    }


    @Override
    protected Observable<ResultDomain<ArticleCommentData>> getLoadInitObservable() {
        // Type sent to the server: normal "1", idea "2", and magazine "3" overrides both. Example:
        // a MAGAZINE start leaves sFlag at its default true, giving "1", then sType "1" changes it
        // to "3".
        String s = isNormal() ? "1" : "2";
        if ("1".equals(sType)){
            s = "3";
        }
        // 获取初始化数据
        Observable<ResultDomain<ArticleCommentData>> observable = RxUtil.createApi(ArticleCommentApi.class)
                .loadInit(mAction.href, article_id, s);
        return observable;
    }

    @Override
    protected Observable<ResultDomain<ArticleCommentData>> getLoadMoreObservable(String url) {
        return RxUtil.createApi(ArticleCommentApi.class).loadMore(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1000 and 48 both reload from the first page; any other code only reaches
        // super.
        if (requestCode == 1000) {
            loadInitData();
        } else if (requestCode == 48) {
            loadInitData();
        }
    }

    /**
     * 评论
     */
    private void doComment() {
        // Built once per activity. It sits at the bottom, spans the full width and is as tall as
        // its content.
        commentDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);

        // Any dismissal, whether by cancel, publish or an outside touch, hides the keyboard.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftInput();
            }
        });
        et_comment = (EditText) dialogView.findViewById(R.id.et_comment);

        TextView tv_number = (TextView) dialogView.findViewById(R.id.tv_number);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_publish = (TextView) dialogView.findViewById(R.id.tv_publish);

        // 设置显示动画
        Window window = commentDialog.getWindow();
        // Transparent window background, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_comment.getText();
                int len = editable.length();
                // Publish is enabled on raw length, so whitespace-only text enables it; the click
                // handler trims and rejects that case.
                if (len > 0) {
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.yellow_fca));
                } else {
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.rec_gray_dc));
                }

                // Input over 200 characters is cut back. Example: pasting 50 characters into 180
                // gives 230, which is cut to the first 200, and the cursor at 230 is clamped to
                // 200. setText calls this watcher again with length 200, and that pass sets the
                // counter to "200/200" in red.
                if (len > 200) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 200);
                    et_comment.setText(newStr);
                    editable = et_comment.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                    ToastSingle.showToast(getApplicationContext(), "超过可设置长度");
                } else {
                    tv_number.setText(len + "/200");
                    // 改变字数颜色
                    if (len == 200) {
                        tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
                    } else {
                        // The colour is reset only when it differs from the normal colour.
                        if (tv_number.getCurrentTextColor() != ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be)) {
                            tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 点击监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A false result stops the post before the content is read.
                if (!MyViewTool.LoginOrToLogin(ArticleCommentActivity.this)) {
                    showToast(" 亲爱的刊友，请先登录才能评论哦！");
                    return;
                }
                String content = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论");
                } else {
                    showDialog();
                    // This local shadows the mAction field and holds the POST endpoint for adding
                    // a comment.
                    final ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ADD_COMMENT);
                    // Only "1" or "2" is sent here; the magazine value "3" is used only for
                    // loading the list.
                    String s = isNormal() ? "1" : "2";
                    RxUtil.request(RxUtil.createApi(ArticleCommentApi.class)
                            .comment(s, mAction.href, article_id, content))
                            .subscribe(new VCommonSubscribe<ResultDomain<ArticleCommentData>>(ArticleCommentActivity.this) {
                                @Override
                                public void onNext(ResultDomain<ArticleCommentData> dataResultDomain) {
                                    // If the count cannot be parsed, for example while it is still
                                    // null, counting starts from 0, so the first post gives "1".
                                    // The count rises on every response, but the comment is
                                    // inserted only when api_status is 1.
                                    int count = 0;
                                    try {
                                        count = Integer.parseInt(commentCount);
                                    } catch (Exception e) {

                                    }
                                    count++;
                                    commentCount = count + "";
                                    if (dataResultDomain.api_status == 1) {
                                        mAdapter.addData(dataResultDomain.data.comment, 0);
                                    }
                                }
                            });
                    // Runs right after subscribing, so the field is cleared and the dialog closed
                    // without waiting for the server reply.
                    et_comment.setText("");
                    et_comment.clearFocus();
                    commentDialog.dismiss();
                }
            }
        });
        // Focus is requested before show, so the keyboard opened later targets this field.
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Waits 200 ms, then asks the input method to show the keyboard for the et_comment reference
     * captured when this method was called.
     */
    private void showSoftInput() {
        Observable
                .just(et_comment)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<EditText>() {
                    @Override
                    public void accept(EditText editText) throws Exception {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                });
    }

    private void hideSoftInput() {
        // Changes the activity window's soft input mode, not the dialog's.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public interface ArticleCommentApi {

        /**
         * 加载最新评论列表
         *
         * @param url
         * @param id  文章id
         * @return
         */
        @GET
        Observable<ResultDomain<ArticleCommentData>> loadInit(@Url String url,
                                                              @Query("id") String id,
                                                              @Query("type") String type
        );

        /**
         * Fetches a further page from the exact URL the base class supplies.
         */
        @GET
        Observable<ResultDomain<ArticleCommentData>> loadMore(@Url String url);

        /**
         * 发布评论
         *
         * @param type 1 文章，2 想法
         * @param id   文章id或者 想法id
         * @return
         */
        @FormUrlEncoded
        @POST
        Observable<ResultDomain<ArticleCommentData>> comment(@Field("type") String type, @Url String url,
                                                             @Field("id") String id,
                                                             @Field("content") String content);
    }

    /**
     * Each constant is turned into intent extras by startForResult.
     */
    public enum Type {
        NORMAL,
        THINK, MAGAZINE;
    }

    /**
     * 进入评论页
     * 跳转
     * 获取评论数据
     * 评论 --> 数据回调 --> 更新父页面评论数
     *
     * @param context
     * @param id
     * @param type
     */
    public static void start(Context context, String id, Type type) {
        // Uses the fixed request code 2198.
        startForResult(context, id, type, 2198);
    }

    public static void startForResult(Context context, String id, Type type, int requestCode) {
        Intent starter = new Intent(context, ArticleCommentActivity.class);
        starter.putExtra("article_id", id);
        // NORMAL and THINK set only the boolean flag, and MAGAZINE sets only comment_type "1". A
        // null type adds neither extra, so the page loads as a normal article.
        if (type == Type.NORMAL) {
            starter.putExtra("extra_data_vkan", true);
        } else if (type == Type.THINK) {
            starter.putExtra("extra_data_vkan", false);
        } else if (type == Type.MAGAZINE) {
            starter.putExtra("comment_type", "1");
        }
        // Nothing is started when the context is not an Activity, because startActivityForResult
        // needs one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(starter, requestCode);
        }
    }



}
