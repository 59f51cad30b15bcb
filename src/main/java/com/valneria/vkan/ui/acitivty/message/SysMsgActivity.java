/*
 * Shows the paged system-message list. The ActionDomain from the launching intent is sent with
 * each page request. handleHttpResult takes the HTTP_LOAD_INIT response as the first page, stores
 * its list in msgInfos and calls setUI. Later HTTP_LOAD_UP pages from loadMoreData are appended to
 * that list, and the index counter supplies each request's page number. FriendsStateAdapter
 * renders each MsgInfo through a hand-built ViewHolder, and tapping a row's title opens a
 * magazine, topic, article or user screen depending on typevalue.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 *
 */
public class SysMsgActivity extends BaseListFragmentActivity {


    /**
     * Request descriptor from the intent; both loadInitData and loadMoreData send it to
     * HttpService.doHttp.
     */
    private ActionDomain mSysAction;
    private FriendStateDomain mResult;
    private ListView listview;
    private FriendsStateAdapter madapter;
    /**
     * Next page to request. It starts at 1 and is incremented on each request, so the first load
     * sends page 1 and the first loadMoreData sends 2.
     */
    private int index = 1;
    private FriendStateDomain moreResult;
    /**
     * Null until an accepted first page; setUI then makes sure it is a list.
     */
    private List<FriendStateDomain.MsgInfo> msgInfos;


    /**
     * Not private, so SysMsgActivity$$ViewBinder can assign it directly.
     */
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    /**
     * Finishes the activity when the intent has no ActionDomain; it returns true in either case.
     */
    @Override
    protected boolean intentData() {
        mSysAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (mSysAction == null) {
            finish();
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle bundle) {
        setContentView(R.layout.activity_friend_state);
    }

    /**
     * Sets the title with a back action that finishes the activity, then requests page 1.
     */
    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "系统消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", index++ + "");
        // Request code HTTP_LOAD_INIT marks the first page, which replaces the list.
        HttpService.doHttp(FriendStateDomain.class, mSysAction, params, this, HttpService.HTTP_LOAD_INIT);
    }

    /**
     * When the first page is empty, only the empty view is set and no adapter is created, so
     * madapter stays null; a ListView shows its empty view while it has no adapter. A non-empty
     * page gets a new adapter over msgInfos.
     */
    @Override
    protected void setUI() {
        closePullDownRefresh();
        listview = actualListView;
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (msgInfos == null) {
            msgInfos = new ArrayList<>();
        }

        if (msgInfos.size() == 0) {
            listview.setEmptyView(rl_empty);
        } else {
            madapter = new FriendsStateAdapter();
            listview.setAdapter(madapter);
        }
    }

    /**
     * Closes the progress dialog for any response before the status is checked.
     */
    @Override
    public void handleHttpResult(int responseCode, int reqCode, Object obj) {
        dismissDialog();

        // Only responseCode HTTP_OK is handled; other codes leave the list untouched.
        if (HttpService.HTTP_OK == responseCode) {
            switch (reqCode) {
                // The first page is accepted only when sys_status is 1 and data is present; setUI
                // turns a null data.list into an empty list.
                case HttpService.HTTP_LOAD_INIT:
                    mResult = (FriendStateDomain) obj;
                    if (mResult.sys_status == 1 && mResult.data != null) {
                        msgInfos = mResult.data.list;
                        setUI();
                    }
                    break;

                // Needs an accepted first page before it, because msgInfos is only set there.
                // madapter is null when that page was empty, and appended items are then stored
                // without any notify call.
                case HttpService.HTTP_LOAD_UP:
                    moreResult = (FriendStateDomain) obj;
                    if (moreResult.sys_status == 1 && moreResult.data != null) {
                        if (moreResult.data.list.size() > 0) {
                            msgInfos.addAll(moreResult.data.list);
                            if (madapter != null)
                                madapter.notifyDataSetChanged();
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                    }
                    break;
            }
        }
    }

    /**
     * Posts the current index as the "page" parameter and advances it before any response arrives.
     */
    @Override
    protected void loadMoreData() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", index++ + "");
        // Request code HTTP_LOAD_UP marks a further page, which is appended.
        HttpService.doHttp(FriendStateDomain.class, mSysAction, params, this, HttpService.HTTP_LOAD_UP);
    }

    /**
     * Empty, so no request for newer data is made here.
     */
    @Override
    protected void loadNewData() {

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
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holder for item_listview_friend_state rows, filled by findViewById; each cast assumes the
     * layout's view with that id has the field's type.
     */
    private class ViewHolder {
        TextView tv_msg;
        TextView tv_msg_info;
        TextView tv_article_desc;
        TextView tv_article_name;
        TextView tv_time;
        LinearLayout ll_desc_bg;
        CircleImageView iv_user_img;
        LinearLayout ll_desc;
        ImageView iv_desc_head;

        public ViewHolder(View view) {
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_msg_info = (TextView) view.findViewById(R.id.tv_msg_info);
            tv_article_desc = (TextView) view.findViewById(R.id.tv_article_desc);
            tv_article_name = (TextView) view.findViewById(R.id.tv_article_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ll_desc_bg = (LinearLayout) view.findViewById(R.id.ll_desc_bg);
            iv_user_img = (CircleImageView) view.findViewById(R.id.iv_user_img);
            ll_desc = (LinearLayout) view.findViewById(R.id.ll_desc);
            iv_desc_head = (ImageView) view.findViewById(R.id.iv_desc_head);
        }
    }

    /**
     * The row count comes from msgInfos, which setUI has already made non-null before it creates
     * this adapter.
     */
    private class FriendsStateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the tagged holder when a view is passed; otherwise it inflates and tags a new
         * row. Visibilities are set on every call, so a reused row shows the current item rather
         * than an earlier one.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final FriendStateDomain.MsgInfo msgInfo = msgInfos.get(position);
            if (view == null) {
                view = View.inflate(ctx, R.layout.item_listview_friend_state, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The description head image and tv_msg are hidden in every row, and the sender name
            // goes into tv_msg_info.
            viewHolder.iv_desc_head.setVisibility(View.GONE);
            viewHolder.tv_msg.setVisibility(View.GONE);
            viewHolder.tv_msg_info.setText(msgInfo.friend_name);
            // The title and the description block are shown only when their text is non-empty;
            // both null and "" hide them.
            if (TextUtils.isEmpty(msgInfo.content_title)) {
                viewHolder.tv_article_name.setVisibility(View.GONE);
            } else {
                viewHolder.tv_article_name.setVisibility(View.VISIBLE);
                viewHolder.tv_article_name.setText(msgInfo.content_title);
            }
            if (TextUtils.isEmpty(msgInfo.content_description)) {
                viewHolder.ll_desc.setVisibility(View.GONE);
            } else {
                viewHolder.tv_article_desc.setText(msgInfo.content_description);
                viewHolder.ll_desc.setVisibility(View.VISIBLE);
            }
            // With no img_info, the iv_game drawable is loaded; otherwise src is loaded, with
            // R.drawable.iv_game also passed to ImgUtils.loadBitmap.
            if (msgInfo.img_info == null) {
                ImgUtils.loadResource(R.drawable.iv_game, viewHolder.iv_user_img);
            } else {
                ImgUtils.loadBitmap(msgInfo.img_info.src, R.drawable.iv_game, viewHolder.iv_user_img);
            }
            // typevalue is read when the title is tapped, not when the row is bound. A String
            // switch needs it non-null, and any value other than "1" to "4" does nothing.
            viewHolder.tv_article_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (msgInfo.typevalue) {
                        // intent is declared in this case; a switch body is one scope, so the
                        // later cases assign the same variable.
                        case "1":
                            Intent intent = new Intent(ctx, VkanMainActivity.class);
                            int magzineId = Integer.valueOf(msgInfo.content_id);
                            intent.putExtra(Constants.sExtraMagazineId, magzineId);
                            startActivity(intent);
                            break;
                        // The topic screen receives a GET action for RelConstants.SPECIAL_DETAIL
                        // and the content id as a String under "special_id".
                        case "2":
                            intent = new Intent(ctx, TopicDetailActivity.class);
                            ActionDomain more = RelConstants.getAction(Method.GET, RelConstants.SPECIAL_DETAIL);
                            intent.putExtra(Constants.sExtraActionDomain, more);
                            intent.putExtra("special_id", msgInfo.content_id + "");
                            startActivity(intent);
                            break;
                        case "3":
                            intent = new Intent(ctx, ArticleDetailActivity.class);
                            intent.putExtra(Constants.sExtraArticleId, msgInfo.content_id);
                            startActivity(intent);
                            break;
                        case "4":
                            intent = new Intent(ctx, UserDetailActivity.class);
                            intent.putExtra(Constants.sExtraUserId, msgInfo.content_id);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            viewHolder.tv_time.setText(TimeUtils.formatData(msgInfo.time));
            return view;
        }
    }
}
