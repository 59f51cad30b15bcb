/*
 * Shows a paged list of comment messages for the action passed in the launching intent, and opens
 * user, article or comment screens from each row. intentData must supply mActionDomain before any
 * request. initView sets the title and calls loadInitData, which requests page 1, and each
 * loadMoreData call requests the next page number taken from the shared index counter.
 * handleHttpResult routes replies by tag: the first page replaces msgInfos and actions and
 * installs a new adapter through setUI, while each later page is appended to msgInfos and the
 * adapter is notified. FriendsStateAdapter reads msgInfos directly and chooses each row's click
 * targets from its typevalue.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.article.CommentDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表 评论
 */
public class CommentMsgActivity extends BaseListFragmentActivity {
    private FriendStateDomain mResultDomain;
    private FriendsStateAdapter mAdapter;
    /**
     * Rows shown by the adapter. It is null until the first page arrives, is then replaced by that
     * page's list, and grows through addAll for each later page.
     */
    private List<FriendStateDomain.MsgInfo> msgInfos;
    private ListView listview;
    private ActionDomain mActionDomain;
    /**
     * Link actions taken from the first page. A comment-detail click in a type "6" row looks up
     * ARTICLE_COMMENT_DETAIL in this list.
     */
    private List<ActionDomain> actions;
    /**
     * Next page number to request. It starts at 1 and is post-incremented each time a request is
     * sent, not when a reply arrives: the first request asks for page 1, the next for page 2, and
     * so on.
     */
    private int index = 1;
    private FriendStateDomain moreResult;
    /**
     * Set as the ListView's empty view by setUI when the first page has no rows.
     */
    @Bind(R.id.rl_empty)  RelativeLayout rl_empty;

    @Override
    protected boolean intentData() {
        // Every request sends mActionDomain, so without this extra the activity finishes and
        // returns false instead of continuing.
        mActionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (mActionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friend_state);
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "评论", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadInitData();

    }

    @Override
    protected void loadInitData() {
        // Tag HTTP_LOAD_INIT marks this as the first-page request in handleHttpResult.
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        // Example: with index 1, "page" is sent as "1" and index becomes 2, ready for
        // loadMoreData.
        map.put("page", "" + index++);
        HttpService.doHttp(FriendStateDomain.class, mActionDomain, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        closePullDownRefresh();
        listview = actualListView;

        // A successful first page whose data.list is null leaves msgInfos null; the empty list
        // created here keeps getCount and later addAll calls working.
        if (msgInfos == null) {
            msgInfos = new ArrayList<>();
        }


        // With an empty first page, the empty view is shown; the adapter is always set so later
        // pages appended in handleHttpResult are notified.
        if (msgInfos.size() == 0) {
            listview.setEmptyView(rl_empty);
        }
        mAdapter = new FriendsStateAdapter();
        listview.setAdapter(mAdapter);
    }

    /**
     * dismissDialog and onPullDownUpRefreshComplete run before the status check, so the dialog and
     * the refresh state close for every reply, including failed ones.
     */
    @Override
    public void handleHttpResult(int statusHttp, int tag, Object object) {
        dismissDialog();
        onPullDownUpRefreshComplete();
        // Only status HTTP_OK is handled. Any other status only closes the dialog and the refresh
        // state.
        if (statusHttp == HttpService.HTTP_OK)
            switch (tag) {
                case HttpService.HTTP_LOAD_INIT:
                    mResultDomain = (FriendStateDomain) object;
                    // The first page is accepted only when api_status is 1 and data is not null.
                    // Otherwise msgInfos, actions and the adapter stay as they were.
                    if (mResultDomain.api_status == 1 && mResultDomain.data != null) {
                        msgInfos = mResultDomain.data.list;
                        actions = mResultDomain.data.action;
                        setUI();
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    moreResult = (FriendStateDomain) object;
                    if (moreResult.api_status == 1 && moreResult.data != null) {
                        // A non-empty page is appended and shown. A missing or empty list calls
                        // onPullDownUpRefreshComplete with false, and a reply with a bad status or
                        // no data calls loadMoreError(true).
                        if (moreResult.data.list != null && moreResult.data.list.size() > 0) {
                            msgInfos.addAll(moreResult.data.list);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                    }
                    break;
            }

    }

    @Override
    protected void loadMoreData() {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + index++);
        // Tag HTTP_LOAD_UP routes this result to the append branch.
        HttpService.doHttp(FriendStateDomain.class, mActionDomain, map, this, HttpService.HTTP_LOAD_UP);
    }

    /**
     * Left empty: this sends no request and does not reset index to 1.
     */
    @Override
    protected void loadNewData() {

    }

    /**
     * Adapter over msgInfos; getView reads rows straight from that list instead of going through
     * getItem or getItemId.
     */
    private class FriendsStateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // setUI creates msgInfos when it is null before it sets this adapter.
            return msgInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final FriendStateDomain.MsgInfo msgInfo = msgInfos.get(position);
            ViewHolder mViewHolder = null;
            // Row views are recycled: a new view is inflated and given a ViewHolder only when
            // convertView is null, and otherwise the holder is read back from the view's tag.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_listview_friend_state, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tv_msg.setText(msgInfo.friend_name);
            mViewHolder.tv_msg_info.setText(msgInfo.type);
            mViewHolder.tv_article_name.setText("《" + msgInfo.content_title + "》");

            // typevalue must not be null, because a switch on a null String throws
            // NullPointerException. Each branch sets every listener it uses, so a recycled row
            // does not keep the handlers of the row it showed before.
            switch (msgInfo.typevalue) {
                // For type "6", tapping the row opens CommentDetailActivity with content_id,
                // article_id and the matching action, and tapping the title opens the article
                // given by article_id.
                case "6":
                    mViewHolder.ll_desc_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentDetails = new Intent(CommentMsgActivity.this, CommentDetailActivity.class);
                            ActionDomain domian = RelConstants.getLinkAction(actions,
                                    RelConstants.ARTICLE_COMMENT_DETAIL);
                            intentDetails.putExtra(Constants.sExtraContentId, msgInfo.content_id);
                            intentDetails.putExtra(Constants.sExtraArticleId, msgInfo.article_id);
                            intentDetails.putExtra(Constants.sExtraActionDomain, domian);
                            startActivity(intentDetails);
                        }
                    });
                    mViewHolder.tv_article_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CommentMsgActivity.this, ArticleDetailActivity.class);
                            intent.putExtra(Constants.sExtraArticleId, msgInfo.article_id);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    });
                    break;
                default:
                    // setOnClickListener in the "6" branch also makes the title clickable.
                    // Clearing the listener does not undo that, so setClickable(false) is needed
                    // for recycled views.
                    mViewHolder.tv_article_name.setOnClickListener(null);
                    mViewHolder.tv_article_name.setClickable(false);
                    mViewHolder.ll_desc_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(CommentMsgActivity.this, ArticleDetailActivity.class);
                            // Outside type "6", content_id is passed as the article id.
                            intent.putExtra(Constants.sExtraArticleId, msgInfo.content_id);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);

                        }
                    });
                    break;
            }

            mViewHolder.tv_article_desc.setText(msgInfo.content_description);
            // Without img_info the default head image is loaded explicitly, so a recycled row does
            // not keep the previous user's picture.
            if (msgInfo.img_info != null) {
                ImgUtils.loadBitmap(msgInfo.img_info.src, R.drawable.img_head_default, mViewHolder.iv_user_img);
            } else {
                Picasso.with(ctx).load(R.drawable.img_head_default).into(mViewHolder.iv_user_img);
            }


            // Both the name and the avatar open the sender's profile, identified by friend_id.
            mViewHolder.tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            mViewHolder.iv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            mViewHolder.tv_time.setText(TimeUtils.formatData(msgInfo.time));
            return convertView;
        }

    }


    /**
     * One holder is created for each inflated row view and kept in its tag. Its fields are filled
     * by ButterKnife.bind in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.tv_msg)
        TextView tv_msg;
        @Bind(R.id.tv_msg_info)
        TextView tv_msg_info;
        @Bind(R.id.tv_article_desc)
        TextView tv_article_desc;
        @Bind(R.id.tv_article_name)
        TextView tv_article_name;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.iv_user_img)
        CircleImageView iv_user_img;
        @Bind(R.id.ll_desc_bg)
        LinearLayout ll_desc_bg;


        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Colors the first friend_name.length() characters blue, then appends content_description from
     * that index onward. Example: name "Ann" (3) and description "Ann: hi" produce a blue "Ann"
     * followed by ": hi". content_description must be at least as long as friend_name, or
     * substring throws StringIndexOutOfBoundsException.
     */
    private void setSpanText(TextView v, FriendStateDomain.MsgInfo dialog) {
        int length = dialog.friend_name.length();
        SpannableStringBuilder style = new SpannableStringBuilder(dialog.friend_name);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rec_blue)), 0,
                length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setMovementMethod(LinkMovementMethod.getInstance());
        String replyStr = dialog.content_description.substring(length);
        style.append(replyStr);
        v.setText(style);
    }

    /**
     * The base class receives false and RIGHT from these two hooks. The row click handlers apply
     * right_in and right_out themselves after starting the article and profile screens.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
