/*
 * Shows one comment with its replies as a paged list, with a header for the comment itself and a
 * bottom bar for writing a reply. Loaded data arrives in getContentList, which stores the liker
 * list, actions and the comment and then builds the header; initHeaderView relies on mAdapter
 * having already been created by getAdapter. Tapping the bar or the comment text opens a bottom
 * dialog from doComment, whose publish button posts through the CommentDetail Retrofit interface
 * and appends the returned reply to the adapter. Liking updates the header at once and then adds
 * the returned user to the liker row, and deleting one's own comment returns RESULT_OK and closes.
 * The boolean from the intent picks type "1" or "2" for both loading and posting.
 */
package com.valneria.vkan.ui.activitys.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.article.ArticleCommentData;
import com.valneria.vkan.domain.article.ArticleCommentDataDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.CommentsDomain;
import com.valneria.vkan.domain.vkan.LikeData;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.CommentAdapter;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.user.UserListActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paged list screen whose server result type is ArticleCommentData and whose list items are
 * CommentsDomain replies.
 */
public class CommentDetailActivity extends BaseRecycleViewActivity<ArticleCommentData, CommentsDomain, BasePresenter> {

    /**
     * Id of the shown comment, read from the "content_id" extra. It is sent as the id when
     * loading, as pri_comment and the default reply target when posting, and to the liker list
     * screen.
     */
    public String comment_id;
    /**
     * Bottom bar that opens the reply dialog; its text is copied into the dialog as the input
     * hint.
     */
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    /**
     * Replaced each time doComment builds a new dialog, so showSoftInput and the watcher act on
     * the latest input.
     */
    private EditText et_comment;
    private Dialog commentDialog;
    private CommentAdapter mAdapter;
    private LinearLayout likeList_layout;
    /**
     * Users who liked the comment. Replaced only when a result carries a non-empty list, made an
     * empty list by initHeaderView if still null, and appended to by like().
     */
    private List<UserDomain> zanUserList;
    private String article_id;
    /**
     * Target of the next reply, set by showComment; when null or empty the reply goes to
     * comment_id.
     */
    private String reply_id;
    public CommentsDomain comment;
    public List<ActionDomain> actions;
    private ActionDomain mAction;
    /**
     * True unless the intent says otherwise; true sends type "1", false sends "2".
     */
    private boolean flag;
    /**
     * Kept so the delete callback edits the same object that was passed to deleteComment.
     */
    private CommentsDomain deleteComment;

    /**
     * A status of "-2" marks the comment as deleted; returns false while no comment is loaded.
     */
    public boolean commentIsDelete() {
        return comment != null && "-2".equals(comment.status);
    }

    interface CommentDetail {
        @GET
        Observable<ResultDomain<LikeData>> clickGood(@Url String url, @Query("id") String id);

        /**
         * Form-encoded post of a reply: "reply" is the comment being answered and "pri_comment" is
         * the root comment of this screen.
         */
        @FormUrlEncoded
        @POST
        Observable<ResultDomain<ArticleCommentDataDomain>> comment(@Field("type") String type, @Url String url
                , @Field("id") String id, @Field("reply") String reply, @Field("pri_comment") String priComment, @Field("content") String content);

        @GET
        Observable<ResultDomain<LikeData>> delComment(@Url String url, @Query("id") String id);
    }

    /**
     * Uses the fixed request code 49.
     */
    public static void start(Activity context, String content_id, String article_id, boolean isNormal) {
        startForResult(context, content_id, article_id, isNormal, 49);
    }

    /**
     * Launches only when the context is an Activity, since startActivityForResult needs one; any
     * other context does nothing. isNormal travels under the "extra_data_vkan" key.
     */
    public static void startForResult(Context context, String content_id, String article_id, boolean isNormal, int requestCode) {
        Intent starter = new Intent(context, CommentDetailActivity.class);
        starter.putExtra("content_id", content_id);
        starter.putExtra("article_id", article_id);
        starter.putExtra("extra_data_vkan", isNormal);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(starter, requestCode);
        }
    }

    /**
     * Reads the extras and fixes mAction to the COMMENT_THINK GET action that
     * getLoadInitObservable needs.
     */
    @Override
    public void initView() {
        setBaseTitleInfo("详情", this);
        // A missing extra defaults to true, the type "1" path.
        flag = getIntent().getBooleanExtra("extra_data_vkan", true);
        mAction = RelConfig.getAction(Method.GET, RelConfig.COMMENT_THINK);
        setFlag(flag);
        article_id = getIntent().getStringExtra("article_id");
        comment_id = getIntent().getStringExtra("content_id");
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null target makes the reply go to the root comment.
                showComment(null);
            }
        });
    }

    private void setFlag(boolean flag) {
        this.flag = flag;
    }

    private boolean isNormal() {
        return flag;
    }

    /**
     * Besides returning the replies for the list, stores the header data and builds the header. An
     * empty or missing zan_user_list keeps any earlier list.
     */
    @Override
    protected List<CommentsDomain> getContentList(ArticleCommentData dResultDomain) {
        if (dResultDomain.zan_user_list != null && dResultDomain.zan_user_list.size() > 0) {
            this.zanUserList = dResultDomain.zan_user_list;
        }
        this.actions = dResultDomain.actions;
        this.comment = dResultDomain.comment;
        initHeaderView();
        return dResultDomain.comment_list;
    }

    @Override
    protected Observable<ResultDomain<ArticleCommentData>> getLoadInitObservable() {
        // Same mapping as the publish handler: normal gives "1", otherwise "2".
        String s = isNormal() ? "1" : "2";
        // Reuses the loading API declared by ArticleCommentActivity, passing the action href and
        // the comment id.
        return RxUtil.createApi(ArticleCommentActivity.ArticleCommentApi.class).loadInit(mAction.href, comment_id, s);
    }

    @Override
    protected Observable<ResultDomain<ArticleCommentData>> getLoadMoreObservable(String url) {
        // The next-page address is passed through unchanged.
        return RxUtil.createApi(ArticleCommentActivity.ArticleCommentApi.class).loadMore(url);
    }

    @Override
    protected void initAdapter() {
        // Recycler view, layout manager and refresh listener are set up here, before
        // super.initAdapter() runs.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
        super.initAdapter();
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_comment_list, null);
    }

    @Override
    public VBaseRecycleAdapter<CommentsDomain> getAdapter() {
        // Stores the adapter in mAdapter, which initHeaderView and the publish callback use later.
        mAdapter = new CommentAdapter(this, R.layout.item_comment, article_id, CommentAdapter.AdapterType.SECOND_TYPE);
        return mAdapter;
    }

    /**
     * Waits 200 ms before asking for the keyboard, which gives the dialog shown by doComment time
     * to appear.
     */
    private void showSoftInput() {
        Observable.just(et_comment).delay(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<EditText>() {
            @Override
            public void accept(EditText editText) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Does nothing while no comment is loaded, so a result without a comment leaves the list
     * without a header.
     */
    private void initHeaderView() {
        if (comment != null) {
            // Guarantees a list for initLikeUserList and like() to use.
            if (zanUserList == null) {
                zanUserList = new ArrayList<>();
            }
            View headView = View.inflate(this, R.layout.item_comment_headview, null);
            likeList_layout = (LinearLayout) headView.findViewById(R.id.ll_click_good_list);
            final ImageView iv_like = (ImageView) headView.findViewById(R.id.iv_click_good);
            final  CircleImageView iv_user_head = (CircleImageView) headView.findViewById(R.id.iv_user_head);
            LinearLayout ll_like = (LinearLayout) headView.findViewById(R.id.ll_click_good);
            TextView tv_original_comment = (TextView) headView.findViewById(R.id.tv_original_comment);
            final TextView tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
            final TextView tv_like_count = (TextView) headView.findViewById(R.id.tv_good_count);
            TextView tv_comment_time = (TextView) headView.findViewById(R.id.tv_user_comment_time);

            tv_comment_time.setText(DateUtils.formatTime(comment.create_time));
            tv_comment_time.requestFocus();

            // A null or "0" is_zan shows the not-liked state and "1" the liked state; any other
            // value leaves the icon as inflated.
            if (comment.is_zan == null || "0".equals(comment.is_zan)) {
                iv_like.setSelected(false);
                tv_like_count.setTextColor(getResources().getColor(R.color.rec_black_99));
            } else if ("1".equals(comment.is_zan)) {
                iv_like.setSelected(true);
                tv_like_count.setTextColor(getResources().getColor(R.color.yellow_fca));
            }
            // A count of "0" is hidden but keeps its space (INVISIBLE); every other value, even an
            // empty string, is shown as given.
            if ("0".equals(comment.like_count)) {
                tv_like_count.setVisibility(View.INVISIBLE);
                tv_like_count.setText("0");
            } else {
                tv_like_count.setVisibility(View.VISIBLE);
                tv_like_count.setText(comment.like_count);
            }
            // The author name also sets the bottom bar text, which later becomes the dialog hint.
            final String userName = comment.user.nickname;
            if (!StringUtils.isEmpty(userName)) {
                tv_user_name.setText(userName);
                tv_comment.setText(String.format("对%s评论", userName));
            }

            tv_original_comment.setText(comment.content);

            // Falls back to the default avatar drawable when the author has no image info.
            if(comment.user.img_info == null){
                ImgUtils.loadResource(R.drawable.img_head_default,iv_user_head);
            }else{
                ImgUtils.loadBitmap(comment.user.img_info.src, iv_user_head);
            }
            initLikeUserList();
            // Tapping the comment text offers deletion when it belongs to the current user and
            // otherwise opens a reply to the root comment; a deleted comment only shows a toast in
            // either case.
            tv_original_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isCurrentUser(comment.user_id)) {
                        if (commentIsDelete()) {
                            showToast("该评论已被删除");
                        } else {
                            AlertDlgHelper.show(CommentDetailActivity.this
                                    , ""
                                    , "您确认要删除该评论？"
                                    , null
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteComment(comment);
                                        }
                                    });
                        }
                    } else {
                        if(commentIsDelete()) {
                            showToast("该评论已经被删除,不能在评论了哦");
                        } else {
                            tv_comment.setText(String.format("对%s评论", userName));
                            showComment(null);
                        }
                    }
                }
            });

            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LoginOrToLogin returning false means the user is not logged in, and only the
                    // toast is shown.
                    if (!MyViewTool.LoginOrToLogin(CommentDetailActivity.this)) {
                        showToast(" 亲爱的刊友，请先登录才能点赞哦！");
                    } else {
                        // Updates the view before the request. Example: like_count "4" becomes
                        // "5", and an empty count becomes "1". is_zan is set to "1" at once, so a
                        // second tap shows the already-liked toast instead of sending again.
                        if (comment.is_zan == null || "0".equals(comment.is_zan)) {
                            iv_like.setSelected(true);
                            tv_like_count.setTextColor(getResources().getColor(R.color.yellow_fca));
                            int count = TextUtils.isEmpty(comment.like_count) ? 0 : Integer.valueOf(comment.like_count);
                            count = count + 1;
                            comment.like_count = String.valueOf(count);
                            comment.is_zan = "1";
                            tv_like_count.setVisibility(View.VISIBLE);
                            tv_like_count.setText(comment.like_count);
                            like(comment.id);
                        } else {
                            showToast("你已经点过赞了");
                        }
                    }
                }
            });

            // Opens the full liker list with the GET_ZAN_LIST action and this comment id.
            likeList_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentDetailActivity.this, UserListActivity.class);
                    ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.GET_ZAN_LIST);
                    intent.putExtra("title", "赞过的人");
                    intent.putExtra("actionDomain", action);
                    intent.putExtra("comment_id", comment_id);
                    startActivity(intent);

                }
            });

            // Name and avatar both open the author's profile by user_id.
            tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentDetailActivity.this, UserDetailActivity.class);
                    intent.putExtra("user_id", comment.user_id);
                    startActivity(intent);
                }
            });
            iv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentDetailActivity.this, UserDetailActivity.class);
                    intent.putExtra("user_id", comment.user_id);
                    startActivity(intent);
                }
            });

            // Only the first header view is attached; a later call builds a new view that is not
            // added.
            if (mAdapter.getHeadViewCount() == 0) {
                mAdapter.addHeaderView(headView);
            }
        }
    }

    /**
     * Stores the reply target first, because the publish handler reads reply_id when tapped. A
     * fast repeat click is ignored, so no second dialog is built.
     */
    public void showComment(String current_reply_id) {
        reply_id = current_reply_id;

        if (!CommonUtils.isFastClick()) {
            doComment();
            final String strHint = tv_comment.getText().toString();
            if (!StringUtils.isEmpty(strHint)) {
                et_comment.setHint(strHint);
            }
            showSoftInput();
        }
    }

    /**
     * Posts the delete request for the given comment. Any response with non-null data shows its
     * message, sets RESULT_OK with extra "1" and closes the screen.
     */
    private void deleteComment(CommentsDomain comment) {
        deleteComment = comment;
        ActionDomain mAction = RelConfig.getAction(Method.GET, "V20/ArticleComment/delComment");
        RxUtil.request(RxUtil.createApi(CommentDetail.class).delComment(mAction.href, comment.id))
                .subscribe(new VCommonSubscribe<ResultDomain<LikeData>>(this) {
                    @Override
                    public void onNext(ResultDomain<LikeData> delResult) {
                        if (delResult.data != null) {
                            LikeData.InfoCode info_code = delResult.data.info_code;
                            showToast(info_code.message);
                            // Code 1 replaces the text with the deleted notice, code -2 clears it,
                            // and other codes leave it unchanged.
                            if (info_code.code == 1) {
                                deleteComment.content = "该评论已被删除";
                            } else if (info_code.code == -2) {
                                deleteComment.content = null;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("extra_data_vkan", "1");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Rebuilds the liker row: a label when there are likers, then one avatar per liker until the
     * row is full. The last avatar that fits becomes a dimmed marker that shows the liker count
     * and opens the full list.
     */
    public void initLikeUserList() {
        likeList_layout.removeAllViews();
        if (zanUserList.size() > 0) {
            TextView tv = new TextView(this);
            tv.setText("点赞:");
            tv.setTextSize(11);
            tv.setTextColor(getResources().getColor(R.color.rec_black_be));
            likeList_layout.setBackgroundColor(getResources().getColor(R.color.color_white));
            likeList_layout.addView(tv);
        } else {
            likeList_layout.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
        }
        // The row spans the parent width and wraps its height.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
        );
        likeList_layout.setLayoutParams(ll_params);
        for (int i = 0; i < zanUserList.size(); i++) {
            CircleImageView circleImageView = new CircleImageView(this);
            if(zanUserList.get(i) != null && zanUserList.get(i).img_info != null){
               ImgUtils.loadBitmap(zanUserList.get(i).img_info.src, circleImageView);
            }

            LinearLayout.LayoutParams params;
            // Each frame reuses the row's own LayoutParams object, setting a 10 dp left margin and
            // wrap_content size on it.
            params = (LinearLayout.LayoutParams) likeList_layout.getLayoutParams();
            params.leftMargin = UIUtils.dp2px(this, 10);
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(circleImageView);
            frameLayout.setLayoutParams(params);
            // The avatar ends up 27 dp square, because the 30 dp size given to the constructor is
            // overwritten.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dp2px(this, 30),
                    UIUtils.dp2px(this, 30));
            layoutParams.width = UIUtils.dp2px(this, 27);
            layoutParams.height = UIUtils.dp2px(this, 27);
            circleImageView.setLayoutParams(layoutParams);
            // Copy of the index for the click listener, which opens that liker's profile.
            final int finalI = i;
            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentDetailActivity.this, UserDetailActivity.class);
                    intent.putExtra("user_id", zanUserList.get(finalI).id);
                    startActivity(intent);
                }
            });

            // Measure specs of 0 mean UNSPECIFIED, which gives natural widths. A frame is added
            // while row width + 44 dp < screen width − frame width. Example: screen 1080 px, 44 dp
            // = 132 px at 3x density, frame 81 px. A row of 850 px gives 982 < 999, so the frame
            // is added; a row of 900 px gives 1032, so the row is full.
            int screen_width = DeviceInfoManager.INSTANCE.getScreenWidth();
            likeList_layout.measure(0, 0);
            int ll_width = likeList_layout.getMeasuredWidth();
            frameLayout.measure(0, 0);
            int img_width = frameLayout.getMeasuredWidth();
            if ((ll_width + UIUtils.dp2px(this, 44)) < screen_width - img_width) {
                likeList_layout.addView(frameLayout);
            } else {
                // The last child is the most recently added avatar frame, which is turned into the
                // overflow marker.
                final FrameLayout fragment = (FrameLayout) likeList_layout.getChildAt(likeList_layout.getChildCount() - 1);
                if (fragment != null) {
                    CircleImageView mImage = (CircleImageView) fragment.getChildAt(0);
                    mImage.setAlpha(0.3f);
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    param.gravity = Gravity.CENTER;
                    TextView textView = new TextView(this);
                    // Shows the total number of likers, not the number left out.
                    textView.setText(String.valueOf(zanUserList.size()));
                    textView.setLayoutParams(param);
                    fragment.addView(textView);
                    mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CommentDetailActivity.this, UserListActivity.class);
                            ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.GET_ZAN_LIST);
                            intent.putExtra("title", "赞过的人");
                            intent.putExtra("actionDomain", action);
                            intent.putExtra("comment_id", comment_id);
                            startActivity(intent);
                        }
                    });
                }
                // Setting i to the size ends the loop after the overflow marker is made.
                i = zanUserList.size();
            }
        }
    }

    /**
     * 点赞
     *
     * @param id
     */
    private void like(String id) {
        // Sends the like for the given id. On api_status 1 the returned user is appended and the
        // row is rebuilt; otherwise the server message is shown. The count and is_zan set by the
        // click handler stay as set.
        ActionDomain actionDomain = RelConfig.getAction(Method.GET, RelConfig.CLICK_GOOD);
        RxUtil.request(RxUtil.createApi(CommentDetail.class).clickGood(actionDomain.href, id))
                .subscribe(new VCommonSubscribe<ResultDomain<LikeData>>(this) {
                    @Override
                    public void onNext(ResultDomain<LikeData> likeDataResultDomain) {
                        if (likeDataResultDomain.api_status == 1) {
                            UserDomain user = likeDataResultDomain.data.info_code.user;
                            zanUserList.add(user);
                            initLikeUserList();
                        } else {
                            showToast(likeDataResultDomain.info);
                        }
                    }
                });
    }

    /**
     * Called when the dialog is dismissed; sets the activity window's soft-input mode to always
     * hidden.
     */
    private void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 评论
     */
    private void doComment() {
        // Builds a new dialog on every call, replacing commentDialog and et_comment. It sits at
        // the bottom of the screen at full width on a transparent background.
        commentDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        et_comment = (EditText) dialogView.findViewById(R.id.et_comment);
        final TextView tv_number = (TextView) dialogView.findViewById(R.id.tv_number);
        final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final TextView tv_publish = (TextView) dialogView.findViewById(R.id.tv_publish);
        Window window = commentDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Enables publish only for non-empty text and caps the input at 200 characters.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_comment.getText();
                int len = editable.length();
                if (len > 0) {
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.yellow_fca));
                } else {
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.rec_gray_dc));
                }
                // Over 200: truncates and restores the cursor, clamped to the new length. setText
                // calls this watcher again with length 200, which updates the counter. Example: a
                // paste making 230 characters with the cursor at 230 leaves 200 characters with
                // the cursor at 200.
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
                    tv_number.setText(len + "/200");
                    // Exactly 200 turns the counter red; below that it goes back to gray, and the
                    // color is set only when it differs.
                    if (len == 200) {
                        tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
                    } else {
                        if (tv_number.getCurrentTextColor() != ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be))
                            tv_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be));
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
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyViewTool.LoginOrToLogin(CommentDetailActivity.this)) {
                    showToast(" 亲爱的刊友，请先登录才能评论哦！");
                } else {
                    // Text is trimmed, so input of only spaces counts as empty and is rejected.
                    String content = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论");
                    } else {
                        showDialog();
                        ActionDomain commentAction = RelConfig.getAction(Method.POST, RelConfig.THINK_ADD_COMMENT);
                        String type;
                        if(isNormal()){
                            type = "1";
                        }else{
                            type = "2";
                        }
                        // reply is reply_id when set, else comment_id; pri_comment is always
                        // comment_id. Example: with reply_id "r7" and comment_id "c3" the post
                        // sends reply "r7" and pri_comment "c3".
                        RxUtil.request(RxUtil.createApi(CommentDetail.class)
                                .comment(type, commentAction.href, article_id, TextUtils.isEmpty(reply_id) ? comment_id : reply_id, comment_id, content)).subscribe(new VCommonSubscribe<ResultDomain<ArticleCommentDataDomain>>(CommentDetailActivity.this) {
                            @Override
                            public void onNext(ResultDomain<ArticleCommentDataDomain> result) {
                                // A returned reply is appended to the end of the list.
                                if (result.data != null && result.data.comment != null) {
                                    CommentsDomain comment = result.data.comment;
                                    mAdapter.addData(comment);
                                }
                            }
                        });
                        // The input is cleared and the dialog dismissed right after subscribing,
                        // without waiting for the response.
                        et_comment.setText("");
                        et_comment.clearFocus();
                        commentDialog.dismiss();
                    }
                }
            }
        });
        // Every dismissal, whether by cancel, publish or an outside touch, hides the keyboard.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftInput();
            }
        });
        // Focus is set before show() so the delayed showSoftInput has a focused target.
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }
}
