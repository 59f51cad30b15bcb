/*
 * Binds one comment per row for two screens: the FIRST_TYPE list of top-level comments and the
 * SECOND_TYPE list of replies inside a CommentDetailActivity. convert fills in the author, time,
 * text, like state and up to two reply previews from a CommentsDomain. It also wires the clicks:
 * the avatar and name open the author's profile, and the like row sends a like through HttpService
 * and then updates the model and views in place. In FIRST_TYPE, the text and previews open the
 * detail screen through toCommentDetail. In SECOND_TYPE, tapping your own reply confirms and then
 * calls deleteComment, which drops the row from the adapter data; tapping someone else's reply
 * prepares the host's reply box. The host activity and article id given to the constructor are
 * shared by all rows.
 */
package com.valneria.vkan.ui.activitys.article.ArticleAdapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.InfoCode;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.article.SubCommentList;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.CommentsDomain;
import com.valneria.vkan.domain.vkan.LikeDomain;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.article.CommentDetailActivity;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.valneria.vkan.ui.widgets.floatingView.Floating;
import com.valneria.vkan.ui.widgets.floatingView.FloatingBuilder;
import com.valneria.vkan.ui.widgets.floatingView.FloatingElement;
import com.valneria.vkan.ui.widgets.floatingView.effect.TranslateFloatingTransition;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class CommentAdapter extends VBaseRecycleAdapter<CommentsDomain> {

    /**
     * Forwarded to the detail screen by toCommentDetail.
     */
    private String article_id;
    /**
     * Host activity: it owns the delete subscription, shows the delete toast and launches the
     * detail screen for a result.
     */
    private BaseRecycleViewActivity articleCommentActivity;
    /**
     * Created once against the host and reused for every like animation.
     */
    private Floating floating;
    /**
     * Fixed at construction; it chooses which branch of convert runs for every row and whether
     * detail-screen clicks are attached.
     */
    private AdapterType DEFAULT_TYPE;

    /**
     * SECOND_TYPE rows read the parent comment from a CommentDetailActivity context, so that type
     * needs that host.
     */
    public enum AdapterType {
        FIRST_TYPE,
        SECOND_TYPE
    }

    public CommentAdapter(BaseRecycleViewActivity articleCommentActivity, int layoutResId, String article_id, AdapterType type) {
        super(layoutResId);
        this.DEFAULT_TYPE = type;
        this.article_id = article_id;
        this.articleCommentActivity = articleCommentActivity;
        floating = new Floating(articleCommentActivity);
    }

    /**
     * Runs on each bind of a recycled row, so listeners and most visibilities are assigned again
     * rather than left from the previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, int viewType, CommentsDomain mComment) {
        // A null entry shows a failure toast and leaves the row showing whatever it held from its
        // previous bind.
        if (mComment == null) {
            ToastUtils.showMessage(R.string.fail_tip);
            return;
        }
        // Final copy so the anonymous listeners below can capture the item.
        final CommentsDomain mComment1 = mComment;
        ImageView iv_click_good = helper.getView(R.id.iv_click_good);
        final TextView tv_comment_first, tv_comment_second, tv_good_count;
        final LinearLayout ll_root, ll_likeView, ll_comment;
        final CircleImageView iv_user_head;
        tv_comment_first = helper.getView(R.id.tv_comment_first);
        tv_comment_second = helper.getView(R.id.tv_comment_second);
        tv_good_count = helper.getView(R.id.tv_good_count);

        ll_root = helper.getView(R.id.ll_root);
        ll_likeView = helper.getView(R.id.ll_click_good);
        ll_comment = helper.getView(R.id.ll_comment);
        iv_user_head = helper.getView(R.id.iv_user_head);

        // With a null user, the name and avatar keep the recycled row's values; without img_info
        // the default head drawable is loaded.
        UserDomain mUser = mComment1.user;
        if (mUser != null) {
            helper.setText(R.id.tv_user_name, mUser.nickname);
            if (mUser.img_info != null) {
                ImgUtils.loadBitmap(mUser.img_info.src, R.drawable.img_head_default, iv_user_head);
            } else {
                ImgUtils.loadResource(R.drawable.img_head_default, iv_user_head);
            }
        }
        final int position = getPosition(helper);
        helper.setText(R.id.tv_user_comment_time, DateUtils.formatTime(mComment1.create_time));

        // sub_comment_count is a string; a null or non-numeric value is swallowed and leaves the
        // count at 0.
        int comment_count = 0;
        try {
            comment_count = Integer.valueOf(mComment1.sub_comment_count);
        } catch (Exception e) {
        }
        // The "view all" label appears only for 3 or more replies, e.g. "12" shows it with 12 in
        // the text, while "2" or an unparsable value hides it.
        if (comment_count >=3) {
            helper.getView(R.id.tv_scan_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_scan_more, String.format("查看全部%d条数据", comment_count));
        } else {
            helper.getView(R.id.tv_scan_more).setVisibility(View.GONE);
        }

        final TextView tv_original_comment = helper.getView(R.id.tv_original_comment);
        // FIRST_TYPE keeps plain content on white, and tapping the text opens that comment's
        // detail screen.
        if (DEFAULT_TYPE == AdapterType.FIRST_TYPE) {
            helper.setText(R.id.tv_original_comment, mComment1.content);
            toCommentDetail(tv_original_comment, mComment1.id, position);
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        } else if (DEFAULT_TYPE == AdapterType.SECOND_TYPE) {
            CommentsDomain comment = ((CommentDetailActivity) mContext).comment;
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.rec_gray_f7));
            // Indents the reply row by 35dp left and 17dp right (converted to pixels) and hides
            // the preview block, since replies are the rows themselves here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_root.getLayoutParams();
            params.leftMargin = UIUtils.dp2px(mContext, 35);
            params.rightMargin = UIUtils.dp2px(mContext, 17);
            ll_root.setLayoutParams(params);
            ll_comment.setVisibility(View.GONE);

            String id = comment.id;
            // A reply whose reply field equals the parent's id is shown as plain text; any other
            // reply gets an "@nickname:" prefix from setCommentText when user2 is present.
            setCommentText(tv_original_comment, mComment1, mComment1.content, id.equals(mComment1.reply));
            tv_original_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Your own reply asks for confirmation before deletion. Anyone else's sets the
                    // reply-box hint to their nickname and passes this reply's id to showComment
                    // so the new reply targets it; with a null user nothing happens.
                    if (UserManager.getInstance().isCurrentUser(mComment1.user_id)) {
                        AlertDlgHelper.show(mContext, "", "您确认要删除该评论?", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
//                                        将自己评论自动去掉
                                deleteComment(mComment1);
                            }
                        });
                    } else if (mContext instanceof CommentDetailActivity) {
                        CommentDetailActivity commentActy = (CommentDetailActivity) mContext;
                        TextView tv_comment = commentActy.tv_comment;
                        if (mUser != null) {
                            String strHint = String.format("对%s评论", mUser.nickname);
                            tv_comment.setText(strHint);
                            commentActy.showComment(mComment1.id);
                        }
                    }
                }
            });
        }

        ll_likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the click is not throttled and the user is logged
                // in; otherwise a toast asks the user to log in.
                if (!CommonUtils.isFastClick()) { //防止连续点击
                    if (!MyViewTool.LoginOrToLogin(mContext)) {
                        ToastSingle.showToast(App.context, " 亲爱的刊友，请先登录才能点赞哦！");
                    } else {
                        // GET to the CLICK_GOOD action with the comment id under "id".
                        ActionDomain actionDomain = RelConfig.getAction(Method.GET, RelConfig.CLICK_GOOD);
                        Map<String, String> map = new HashMap<>();
                        map.put("id", mComment1.id);

                        HttpService.doHttp(LikeDomain.class, actionDomain, map, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object temp) {
                                LikeDomain bean = (LikeDomain) temp;
                                if (bean != null) {
                                    LikeDomain.Data mData = bean.data;
                                    // A code of -1 shows the response's message and leaves the
                                    // views unchanged.
                                    if (mData != null && mData.info_code.code == -1) {
                                        ToastSingle.showToast(App.context, bean.data.info_code.message);
                                    } else {
                                        //start爆炸view创建机制
                                        FloatingElement floatingElement = new FloatingBuilder()
                                                .anchorView(v)
                                                .targetView(R.layout.layout_like)
                                                .floatingTransition(new TranslateFloatingTransition())
                                                .build();
                                        floating.startFloating(floatingElement);
                                        //end

                                        if (mComment1.is_zan == null || "0".equals(mComment1.is_zan)) {
                                            iv_click_good.setSelected(true);
                                            tv_good_count.setTextColor(mContext.getResources().getColor(R.color.yellow_fca));

                                            int count = Integer.valueOf(mComment1.like_count);
                                            mComment1.like_count = String.valueOf(++count);
                                            mComment1.is_zan = "1";

                                            tv_good_count.setVisibility(View.VISIBLE);
                                            tv_good_count.setText(mComment1.like_count);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(String errMsg) {
                                ToastSingle.showToast(App.context, errMsg);
                            }
                        });
                    }
                }
            }
        });

        // The avatar and the name both open UserDetailActivity with the author's user_id.
        iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                intent.putExtra("user_id", mComment1.user_id);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                intent.putExtra("user_id", mComment1.user_id);
                mContext.startActivity(intent);
            }
        });
        // Each preview line is "nickname:" in blue at 14dp followed by the content. A null or
        // empty list hides the block, one reply fills the first line and hides the second, and two
        // replies fill both.
        List<SubCommentList> subCommentList = mComment1.sub_comment_list;
        if (subCommentList == null || subCommentList.size() == 0) {
            ll_comment.setVisibility(View.GONE);
        } else if (subCommentList.size() == 1) {
            SubCommentList list = subCommentList.get(0);
            ll_comment.setVisibility(View.VISIBLE);
            setSpanText(tv_comment_first, list.content, list.user.nickname);
            tv_comment_second.setVisibility(View.GONE);
        } else if (subCommentList.size() == 2) {
            ll_comment.setVisibility(View.VISIBLE);
            tv_comment_second.setVisibility(View.VISIBLE);
            SubCommentList list1 = subCommentList.get(0);
            SubCommentList list2 = subCommentList.get(1);
            setSpanText(tv_comment_first, list1.content, list1.user.nickname);
            setSpanText(tv_comment_second, list2.content, list2.user.nickname);
        }

        // null or "0" shows the unselected grey state and "1" the selected yellow one; any other
        // value keeps the recycled row's state.
        if (mComment1.is_zan == null || "0".equals(mComment1.is_zan)) {
            iv_click_good.setSelected(false);
            tv_good_count.setTextColor(mContext.getResources().getColor(R.color.rec_black_99));
        } else if ("1".equals(mComment1.is_zan)) {
//点赞
            iv_click_good.setSelected(true);
            tv_good_count.setTextColor(mContext.getResources().getColor(R.color.yellow_fca));
        }

        // INVISIBLE rather than GONE hides a zero count but keeps its space in the layout.
        if ("0".equals(mComment1.like_count)) {
            tv_good_count.setVisibility(View.INVISIBLE);
            tv_good_count.setText("0");
        } else {
            tv_good_count.setVisibility(View.VISIBLE);
            tv_good_count.setText(mComment1.like_count);
        }

        // Set after the preview block, so in FIRST_TYPE tapping either preview line or the block
        // opens the full thread.
        if (DEFAULT_TYPE == AdapterType.FIRST_TYPE) {
            toCommentDetail(tv_comment_first, mComment1.id, position);
            toCommentDetail(tv_comment_second, mComment1.id, position);
            toCommentDetail(ll_comment, mComment1.id, position);
        }
    }

    interface CommentAdapterApi {
        // V20/ArticleComment/delComment
        @GET
        Observable<ResultDomain<InfoCode>> delComment(@Url String url, @Query("id") String id);
    }

    /**
     * Builds the GET action for the delete path, calls it through RxUtil and subscribes with a
     * VCommonSubscribe tied to the host. On api_status 1 it toasts the server's info, removes this
     * exact item from getData() and redraws the whole list; other statuses change nothing here.
     */
    private void deleteComment(final CommentsDomain commentsDomain) {

        ActionDomain mAction = RelConfig.getAction(Method.GET, "V20/ArticleComment/delComment");
        CommentAdapterApi mApi = RxUtil.createApi(CommentAdapterApi.class);
        RxUtil.request(mApi.delComment(mAction.href, commentsDomain.id))
                .subscribe(new VCommonSubscribe<ResultDomain<InfoCode>>(articleCommentActivity) {
                    @Override
                    public void onNext(ResultDomain<InfoCode> temp) {
                        if (temp.api_status == 1) {
                            articleCommentActivity.showToast(temp.info);
                            getData().remove(commentsDomain);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Builds "username:" in blue at 14 dip, then appends the content unstyled. For example, "Ann"
     * and "hi" give "Ann:hi" with both spans over 0–4. Exclusive spans keep the appended text out
     * of the styling, and the movement method lets the TextView handle link taps.
     */
    public void setSpanText(TextView textview, String content, String username) {

        String s = username + ":";
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rec_blue)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的大小
        style.setSpan(new AbsoluteSizeSpan(14, true),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.append(content);
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(style);
    }

    public void setCommentText(TextView textView, final CommentsDomain commentsDomain, String content, boolean showat) {
        if (showat) {
            textView.setText("" + content);
        } else if (commentsDomain.user2 != null) {
            String username = commentsDomain.user2.nickname + ":";

            SpannableString spanString = new SpannableString("@" + username + content);

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", commentsDomain.user2.id);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.rec_blue));
                    ds.setUnderlineText(false);
                }
            };

            TextAppearanceSpan textSpan = new TextAppearanceSpan(mContext, R.style.TextComment);
            spanString.setSpan(textSpan, 0, username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(span, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText("" + content);
        }
    }


    /**
     * Replaces the view's click listener with one that starts the detail screen for a result,
     * passing the comment id, this adapter's article id, the host's sFlag and request code 48. The
     * host must be an ArticleCommentActivity for the cast.
     */
    public void toCommentDetail(@NonNull View view, final String comment_id, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailActivity.startForResult(articleCommentActivity, comment_id, article_id, ((ArticleCommentActivity) mContext).sFlag, 48);
            }
        });
    }
}
