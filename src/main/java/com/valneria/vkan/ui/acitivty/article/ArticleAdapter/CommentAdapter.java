/*
 * Turns a list of comments into ListView rows in one of two modes. FIRST_TYPE rows show a
 * top-level comment with up to two reply previews, and a tap opens the detail screen. SECOND_TYPE
 * rows are indented replies on the detail screen. Tapping a reply either offers to delete the
 * current user's own reply or points the host's input box at that reply. getView reads action
 * links and widgets straight from the host activity, so a FIRST_TYPE adapter needs an
 * ArticleCommentActivity and a SECOND_TYPE adapter needs a CommentDetailActivity. Like and delete
 * requests go through HttpService with this adapter as the callback, and handleHttpResult tells
 * them apart by request code.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpCommonDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.model.ArticleCommentDomain;
import com.valneria.vkan.model.ClickGoodDomain;
import com.valneria.vkan.model.CommentsDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleCommentActivity;
import com.valneria.vkan.ui.acitivty.article.CommentDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T only guarantees an Activity, but ctx is cast to a concrete host class that depends on the
 * mode, so the caller must pair the right activity with the right AdapterType.
 */
public class CommentAdapter<T extends Activity> extends BaseAdapter implements IDataCallBack {

    /**
     * Holds the caller's list by reference, so a successful delete removes the entry from the
     * caller's list as well.
     */
    private List<com.valneria.vkan.model.CommentsDomain> comment_list;
    /**
     * Action links used to build every request. They are copied from the host on each getView
     * call, so they stay null until the first row is bound.
     */
    private List<ActionDomain> actions;
    private T ctx;
    /**
     * Set once in the constructor. It decides the row background, the margins, the click
     * behaviour, the reply previews and which host class ctx is cast to.
     */
    private AdapterType DEFAULT_TYPE;
    /**
     * Passed to the detail screen whenever a comment is opened from this list.
     */
    private String article_id;
    public enum AdapterType {
        FIRST_TYPE,
        SECOND_TYPE
    }

    public CommentAdapter(T ctx,  List<com.valneria.vkan.model.CommentsDomain> comment_list, String article_id,AdapterType type) {
        this.ctx = ctx;
        this.DEFAULT_TYPE = type;
        this.comment_list = comment_list;
        this.article_id = article_id;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list passed in must not be null.
        return comment_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Both item lookups return placeholders. Rows read comment_list by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final com.valneria.vkan.model.CommentsDomain commentsDomain = comment_list.get(position);
        final ViewHolder holder;
        // Child views are found once per inflated row and cached in the view tag, so recycled rows
        // skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_comment, null);
            holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
            holder.iv_click_good = (ImageView) convertView.findViewById(R.id.iv_click_good);
            holder.tv_comment_first = (TextView) convertView.findViewById(R.id.tv_comment_first);
            holder.tv_good_count = (TextView) convertView.findViewById(R.id.tv_good_count);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_user_comment_time = (TextView) convertView.findViewById(R.id.tv_user_comment_time);
            holder.tv_original_comment = (TextView) convertView.findViewById(R.id.tv_original_comment);
            holder.tv_comment_second = (TextView) convertView.findViewById(R.id.tv_comment_second);
            holder.tv_scan_more = (TextView) convertView.findViewById(R.id.tv_scan_more);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.ll_click_good = (LinearLayout) convertView.findViewById(R.id.ll_click_good);
            holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When user is null the name and avatar are not touched, so a recycled row keeps the
        // previous comment's values.
        if (commentsDomain.user != null) {
            holder.tv_user_name.setText(commentsDomain.user.nickname);
            if (commentsDomain.user.img_info != null) {
                ImgUtils.loadBitmap(commentsDomain.user.img_info.src, R.drawable.img_head_default, holder.iv_user_head);
            } else {
                ImgUtils.loadResource(R.drawable.img_head_default, holder.iv_user_head);
            }
        }

        holder.tv_user_comment_time.setText(TimeUtils.formatData(commentsDomain.create_time));

        // sub_comment_count arrives as a string, and any parse failure, null included, counts as
        // zero. For example, "5" shows the see-all label with 5, while "2" or "abc" hides it.
        Integer sub_comment_count;
        try {
            sub_comment_count = Integer.valueOf(commentsDomain.sub_comment_count);
        } catch (Exception e) {
            sub_comment_count = 0;
        }
        if (sub_comment_count >= 3) {
            holder.tv_scan_more.setVisibility(View.VISIBLE);
            holder.tv_scan_more.setText("查看全部" + sub_comment_count + "条数据");
        } else {
            holder.tv_scan_more.setVisibility(View.GONE);
        }


        // FIRST_TYPE shows the content as plain text on a white background, and tapping it opens
        // the detail screen for this comment.
        if (DEFAULT_TYPE == AdapterType.FIRST_TYPE) {
            holder.tv_original_comment.setText(commentsDomain.content);
            // The action links come from the host, which is why ctx must be an
            // ArticleCommentActivity in this mode.
            actions = ((ArticleCommentActivity) ctx).actions;
            toCommnetDetail(holder.tv_original_comment, commentsDomain.id, position);
            convertView.setBackgroundColor(ctx.getResources().getColor(R.color.color_white));
        } else if (DEFAULT_TYPE == AdapterType.SECOND_TYPE) {
            // This is the parent comment shown on the detail screen. Replies addressed directly to
            // it get no @name prefix.
            final com.valneria.vkan.model.CommentsDomain comment = ((CommentDetailActivity)ctx).comment;
            convertView.setBackgroundColor(ctx.getResources().getColor(R.color.rec_gray_f7));
            // The margins are set again on every bind, so recycled rows are always indented 35dp
            // on the left and 17dp on the right, converted to pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.ll_root.getLayoutParams();
            params.leftMargin = ViewTool.dip2px(ctx, 35);
            params.rightMargin = ViewTool.dip2px(ctx, 17);
            holder.ll_root.setLayoutParams(params);
            actions = ((CommentDetailActivity) ctx).actions;
            holder.ll_comment.setVisibility(View.GONE);
            String id = comment.id;
            String parent_id = commentsDomain.reply;
            // isTo is true when this reply's reply field equals the parent's id, meaning it
            // answers the parent rather than another reply. The parent id must not be null.
            setCommentText(holder.tv_original_comment, commentsDomain, commentsDomain.content,id.equals(parent_id));
            holder.tv_original_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the reply is the current user's own, a confirm dialog leads to
                    // deleteComment. If it is anyone else's, the host's reply_id is set and the
                    // keyboard opens on its input box.
                    UserDomain userDomain =  UserDao.getUserDao().getCurrUser();
                    if(userDomain != null && userDomain.id.equals(commentsDomain.user_id)){
                        AlertDlgHelper.show(ctx, "", "您确认要删除该评论？", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComment(commentsDomain);
                            }
                        });
                    }else {
                        // The hint is set to the bare name first and replaced a few statements
                        // later by the reply prompt. Focus and the click are requested in between
                        // so the box is ready before the keyboard is shown.
                        String USERNAME  = holder.tv_user_name.getText().toString().trim();
                        EditText et_comment = ((CommentDetailActivity)ctx).et_comment;
                        et_comment.setHint(USERNAME);
                        et_comment.setFocusable(true);
                        et_comment.setFocusableInTouchMode(true);
                        et_comment.requestFocus();
                        et_comment.callOnClick();
                        et_comment.setHint("对"+commentsDomain.user.nickname+"进行评论");
                        ((CommentDetailActivity)ctx).reply_id = commentsDomain.id;
                        // showSoftInput with flags 0 asks the input method to open for the box
                        // that now holds focus.
                        InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_comment, 0);
                    }
                }
            });
        }


        holder.ll_click_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user reaches the like logic. Otherwise a toast asks the user to
                // log in.
                if(MyViewTool.LoginOrToLogin(ctx)) {
                    // The screen updates before the request, and only when the comment is not
                    // already liked. For example, like_count "4" becomes "5" and is_zan becomes
                    // "1". The request is sent in both cases.
                    if (commentsDomain.is_zan == null || "0".equals(commentsDomain.is_zan)) {
                        holder.iv_click_good.setSelected(true);
                        holder.tv_good_count.setTextColor(ctx.getResources().getColor(R.color.color_red_ef));
                        int count = Integer.valueOf(commentsDomain.like_count);
                        commentsDomain.like_count = "" + (++count);
                        commentsDomain.is_zan = "1";
                        holder.tv_good_count.setVisibility(View.VISIBLE);
                        holder.tv_good_count.setText(commentsDomain.like_count);
                    }
                    clickGood(commentsDomain.id);
                }else {
                    ToastSingle.showToast(ctx, " 亲爱的刊友，请先登录才能点赞哦！");
                }
            }
        });

        // The avatar and the nickname both open the commenter's profile using user_id.
        holder.iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ctx, UserDetailActivity.class);
                intent.putExtra(Constants.sExtraUserId, commentsDomain.user_id);
                ctx.startActivity(intent);

            }
        });

        holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ctx, UserDetailActivity.class);
                intent.putExtra(Constants.sExtraUserId, commentsDomain.user_id);
                ctx.startActivity(intent);
            }
        });

        List<ArticleCommentDomain.SubCommentList> subCommentList = commentsDomain.sub_comment_list;
        // Reply previews appear only in FIRST_TYPE, and only for lists of one or two replies. The
        // second preview line is hidden when there is just one.
        if (DEFAULT_TYPE == AdapterType.SECOND_TYPE || subCommentList == null || subCommentList.size() == 0) {
            holder.ll_comment.setVisibility(View.GONE);
        } else if (subCommentList.size() == 1) {
            ArticleCommentDomain.SubCommentList subCommentList1 = subCommentList.get(0);
            holder.ll_comment.setVisibility(View.VISIBLE);
            setSpanText(holder.tv_comment_first,subCommentList1.content,subCommentList1.user.nickname);
            holder.tv_comment_second.setVisibility(View.GONE);
        } else if (subCommentList.size() == 2) {
            holder.ll_comment.setVisibility(View.VISIBLE);
            holder.tv_comment_second.setVisibility(View.VISIBLE);
            ArticleCommentDomain.SubCommentList subCommentList1 = subCommentList.get(0);
            ArticleCommentDomain.SubCommentList subCommentList2 = (subCommentList.get(1));
            setSpanText(holder.tv_comment_first,subCommentList1.content,subCommentList1.user.nickname);
            setSpanText(holder.tv_comment_second,subCommentList2.content,subCommentList2.user.nickname);
        }
        //点赞状态
        if (commentsDomain.is_zan == null || "0".equals(commentsDomain.is_zan)) {
            holder.iv_click_good.setSelected(false);
            holder.tv_good_count.setTextColor(ctx.getResources().getColor(R.color.rec_black_99));
        } else if ("1".equals(commentsDomain.is_zan)) {
            holder.iv_click_good.setSelected(true);
            holder.tv_good_count.setTextColor(ctx.getResources().getColor(R.color.color_red_ef));
        }
        // A zero count uses INVISIBLE rather than GONE, so its space stays and the icon does not
        // shift.
        if("0".equals(commentsDomain.like_count)){
            holder.tv_good_count.setVisibility(View.INVISIBLE);
            holder.tv_good_count.setText("0");
        }else {
            holder.tv_good_count.setVisibility(View.VISIBLE);
            holder.tv_good_count.setText(commentsDomain.like_count);
        }

        // Tapping either preview line or the preview container also opens the detail screen for
        // the parent comment.
        toCommnetDetail(holder.tv_comment_first, commentsDomain.id, position);
        toCommnetDetail(holder.tv_comment_second, commentsDomain.id, position);
        toCommnetDetail(holder.ll_comment, commentsDomain.id, position);

        return convertView;
    }
    /**
     * Stored so the success callback can remove this same object from the list. Only the most
     * recent pending delete is kept.
     */
    private CommentsDomain deleteComment;
    /**
     * Sends a delete request built from the COMMENT_DELETE action link. When the host is
     * CommentDetailActivity a dialog is shown first, and handleHttpResult dismisses it.
     */
    private void deleteComment(CommentsDomain commentsDomain) {
        deleteComment = commentsDomain;
        ActionDomain domian = RelConstants.getLinkAction(actions, RelConstants.COMMENT_DELETE);
        Map<String, String> map = new HashMap<>();
        map.put("id",commentsDomain.id);
        if(ctx instanceof CommentDetailActivity){
            ((CommentDetailActivity)ctx).showDialog(false);
        }
        HttpService.doHttp(HttpCommonDomain.class,domian,map,this, HTTP_DELETE_COMMENT);
    }

    /**
     * Cached child views of one item_comment row.
     */
    private class ViewHolder {
        CircleImageView iv_user_head;
        ImageView iv_click_good;
        TextView tv_comment_first;
        TextView tv_good_count;
        TextView tv_user_name;
        TextView tv_user_comment_time;
        TextView tv_original_comment;
        TextView tv_comment_second;
        TextView tv_scan_more;
        LinearLayout ll_comment;
        LinearLayout ll_click_good;
        LinearLayout ll_root;
    }

    /**
     * Handles both like and delete responses. Any non-OK response code shows the same toast and
     * returns before the request code is checked.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        if(ctx instanceof CommentDetailActivity){
            ((CommentDetailActivity)ctx).dismissDialog();
        }

        // HTTP_OK means the request succeeded
        if (responseCode != HttpService.HTTP_OK) {
            ToastSingle.showToast(ctx, "点赞失败");
            return;
        }

        switch (what) {
            case HTTP_CLICK_GOOD:
                ClickGoodDomain clickGoodResult = (ClickGoodDomain) data;

                // A code of -1 in the like response carries a server message, which is shown.
                // Other codes pass silently, since the screen was already updated.
                if (clickGoodResult.data.info_code.code == -1) {
                    ToastSingle.showToast(ctx, clickGoodResult.data.info_code.message);
                }
                break;
            case HTTP_DELETE_COMMENT:
                HttpCommonDomain deleteDomain = (HttpCommonDomain) data;
                // The comment is removed only when api_status is 1 and data is present. After the
                // server message is shown, remove matches by equals and the list is redrawn.
                if(deleteDomain.api_status == 1 && deleteDomain.data != null){
                    HttpCommonDomain.InfoCode info_code = deleteDomain.data.info_code;
                    ToastSingle.showToast(ctx,info_code.message);

                    if(comment_list != null){
                        comment_list.remove(deleteComment);
                    }

                    notifyDataSetChanged();
                }
                break;
        }
    }
    /**
     * Request codes passed to HttpService and returned in what, so one callback can serve both
     * requests.
     */
    private static final int HTTP_CLICK_GOOD = 1003;  //点赞的请求码
    private static final int HTTP_DELETE_COMMENT = 1004;  //删除评论的请求码
    /**
     * Sends a like request built from the CLICK_GOOD action link. The reply arrives in
     * handleHttpResult as HTTP_CLICK_GOOD.
     */
    private void clickGood(String id) {
        ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.CLICK_GOOD);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpService.doHttp(ClickGoodDomain.class, actionDomain, map, this, HTTP_CLICK_GOOD);
    }

    /**
     * Builds "name:comment" with the name and colon in blue at 14dp. For example, "Ann" and "hi"
     * give "Ann:hi", with the first four characters styled.
     */
    public void setSpanText(TextView textview,String usercomment,String username) {
        String nickName = username + ":";

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                nickName);
        spanBuilder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.rec_blue)), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(usercomment);
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spanBuilder);
    }

    /**
     * Builds the reply text as "@", then a tappable user2 name that opens user2's profile, then
     * the content in gray. When isTo is true the content appears alone. user2 must not be null.
     */
    public void setCommentText(TextView textView,final CommentsDomain commentsDomain,String content, boolean isTo){
        String nickName = commentsDomain.user2.nickname + ":";
        SpannableString span = new SpannableString(nickName);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(ctx, UserDetailActivity.class);
                intent.putExtra(Constants.sExtraUserId, commentsDomain.user2.id);
                ctx.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ctx.getResources().getColor(R.color.rec_blue));
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        // The click span covers the whole "name:" prefix, including the colon.
        span.setSpan(click, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The colour reaches the font tag as the decimal int returned by getColor, and both pieces
        // are parsed by Html.fromHtml.
        Spanned title_at = Html.fromHtml("<font size='2'  color=" + ctx.getResources().getColor(R.color.rec_blue) + " >@</font>");
        Spanned richText_content = Html.fromHtml("<font color=" + ctx.getResources().getColor(R.color.rec_black_99) + ">" + content + "</font>");
        Spanned comment_spanned = null;
        if(isTo){
            // TextUtils.concat keeps the spans of Spanned arguments and returns a Spanned result,
            // which makes the cast valid. The empty strings add nothing.
            comment_spanned = (Spanned) TextUtils.concat("", "", "", "", richText_content);
        }else{
            comment_spanned = (Spanned) TextUtils.concat("", title_at, span, "", richText_content);
        }
        textView.setText(comment_spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens CommentDetailActivity for a result with request code 1000, passing the detail action
     * link, the comment id and article_id. It first records the row position on the host, so ctx
     * must be an ArticleCommentActivity.
     */
    public void toCommnetDetail(@NonNull View view, final String comment_id, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArticleCommentActivity) ctx).setPosition(position);
                Intent intent = new Intent(ctx, CommentDetailActivity.class);
                ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_COMMENT_DETAIL);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                intent.putExtra(Constants.sExtraContentId, comment_id);
                intent.putExtra(Constants.sExtraArticleId, article_id);
                ctx.startActivityForResult(intent, 1000);
            }
        });
    }
}
