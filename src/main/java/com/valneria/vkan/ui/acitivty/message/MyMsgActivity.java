/*
 * Shows a paged list of the "@我的消息" messages. Each page is fetched through HttpService with the
 * ActionDomain from the launching intent, and each response returns to handleHttpResult keyed by
 * request code. The first page (HTTP_LOAD_INIT) replaces msgInfos and rebuilds the list through
 * setUI. Later pages (HTTP_LOAD_UP, from loadMoreData) are appended to the same list and the
 * adapter is notified. The shared counter index gives every request its page number, and
 * FriendsStateAdapter renders each MsgInfo into a recycled row whose views ViewHolder binds with
 * ButterKnife.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息
 *
 */
public class MyMsgActivity extends BaseListFragmentActivity {

    /**
     * Request descriptor taken from the launching intent; both page loaders pass it unchanged to
     * HttpService.doHttp.
     */
    private ActionDomain mAction;
    private FriendStateDomain mResultDomain;
    private ListView listview;
    private FriendsStateAdapter madapter;
    /**
     * Next page number to request, starting at 1. Each loader posts it and then increments it: the
     * first load sends page 1, and later loadMoreData calls send 2, 3 and so on, even after a page
     * came back empty.
     */
    private int index = 1;
    private FriendStateDomain moreResult;
    /**
     * Backing list for the adapter, which getCount and getView read directly; the first page
     * replaces it and later pages are appended to it.
     */
    private List<FriendStateDomain.MsgInfo> msgInfos = new ArrayList<>();

    /**
     * Package-private rather than private so that MyMsgActivity$$ViewBinder, in this package, can
     * assign it directly.
     */
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Finishes the activity and returns false when the intent carries no ActionDomain, because
     * every request of this screen is sent with mAction.
     */
    @Override
    protected boolean intentData() {
        mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (mAction == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle bundle) {
        setContentView(R.layout.activity_friend_state);
    }

    /**
     * Sets the title bar with a back action that finishes the activity, then starts the first-page
     * request.
     */
    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "@我的消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadInitData();
    }

    /**
     * Shows the progress dialog, which handleHttpResult dismisses on any response, and sends the
     * current index as the "page" parameter.
     */
    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", index++ + "");
        // Request code HTTP_LOAD_INIT marks the first page; handleHttpResult matches it to the branch that
        // replaces the list.
        HttpService.doHttp(FriendStateDomain.class, mAction, params, this, HttpService.HTTP_LOAD_INIT);
    }

    /**
     * Runs after an accepted first page. It takes the base class's actualListView, replaces a null
     * list from the response with an empty one, and installs a new adapter over msgInfos.
     */
    @Override
    protected void setUI() {
        closePullDownRefresh();

        listview = actualListView;
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (msgInfos == null) {
            msgInfos = new ArrayList<>();
        }
        // With no items rl_empty is shown; the adapter is always set so later pages appended in
        // handleHttpResult are notified.
        if (msgInfos.size() == 0) {
            listview.setEmptyView(rl_empty);
        }
        madapter = new FriendsStateAdapter();
        listview.setAdapter(madapter);
    }

    /**
     * The dialog and the refresh indicator are closed before the status check, so they close for
     * failed responses too.
     */
    @Override
    public void handleHttpResult(int responseCode, int reqCode, Object obj) {
        dismissDialog();
        onPullDownUpRefreshComplete();

        // Only responseCode HTTP_OK is handled; any other code leaves the list as it was.
        if (HttpService.HTTP_OK == responseCode) {

            switch (reqCode) {
                // The first page is accepted only when api_status is 1 and data is present;
                // otherwise the list keeps its previous content.
                case HttpService.HTTP_LOAD_INIT:
                    mResultDomain = (FriendStateDomain) obj;
                    if (mResultDomain.api_status == 1 && mResultDomain.data != null) {
                        msgInfos = mResultDomain.data.list;
                        setUI();
                    }
                    break;

                // A later page expects data.list to be non-null whenever data is. A non-empty page
                // is appended and shown through notifyDataSetChanged, an empty page calls
                // onPullDownUpRefreshComplete(false), and a rejected status calls
                // loadMoreError(true).
                case HttpService.HTTP_LOAD_UP:
                    moreResult = (FriendStateDomain) obj;
                    if (moreResult.api_status == 1 && moreResult.data != null) {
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
     * The page number advances when the request is sent, whatever response comes back; for
     * example, a second call after one failure asks for page 3.
     */
    @Override
    protected void loadMoreData() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", index++ + "");
        // Request code HTTP_LOAD_UP marks a further page and is matched to the append branch.
        HttpService.doHttp(FriendStateDomain.class, mAction, params, this, HttpService.HTTP_LOAD_UP);
    }

    /**
     * Left empty, so this screen makes no request for newer data.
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
     * Row views for item_listview_friend_state. The fields stay package-private so that
     * MyMsgActivity$ViewHolder$$ViewBinder can assign them when the constructor calls
     * ButterKnife.bind.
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
        @Bind(R.id.ll_desc_bg)
        LinearLayout ll_desc_bg;
        @Bind(R.id.iv_user_img)
        CircleImageView iv_user_img;
        @Bind(R.id.ll_desc)
        LinearLayout ll_desc;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The row count follows msgInfos.size(), and getView reads items from msgInfos by position.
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
         * Reuses the holder tagged on convertView when one is given; otherwise it inflates a row
         * and tags it. Texts and listeners are set again on every call, so a recycled row shows
         * the item at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final FriendStateDomain.MsgInfo msgInfo = msgInfos.get(position);
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_listview_friend_state, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // ll_desc is hidden in every row. ll_desc_bg is set visible only for typevalue "1",
            // with the article title formatted through R.string.article_title, and set hidden only
            // for "4".
            holder.ll_desc.setVisibility(View.GONE);

            holder.tv_msg.setText(msgInfo.friend_name);
            holder.tv_msg_info.setText(msgInfo.type);
            // A switch on a String needs typevalue to be non-null.
            switch (msgInfo.typevalue) {
                case "1":
                    holder.ll_desc_bg.setVisibility(View.VISIBLE);
                    holder.tv_article_name.setText(getString(R.string.article_title, msgInfo.content_title));
                    break;
                case "4":
                    holder.ll_desc_bg.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The avatar and name listeners capture this row's msgInfo, so a tap opens
            // UserDetailActivity for that friend_id with the right-in slide animation.
            holder.iv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            holder.tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            // Opens VkanMainActivity with content_id, passed through Integer.valueOf, as the
            // magazine id.
            holder.tv_article_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyMsgActivity.this, VkanMainActivity.class);
                    intent.putExtra(Constants.sExtraMagazineId, Integer.valueOf(msgInfo.content_id));
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            holder.tv_time.setText(TimeUtils.formatData(msgInfo.time));
            // Falls back to the bundled default head image when img_info is null or its src is
            // null or empty.
            if (msgInfo.img_info != null) {
                if (!TextUtils.isEmpty(msgInfo.img_info.src)) {
                    ImgUtils.loadHeadDefBitmap(msgInfo.img_info.src, holder.iv_user_img);
                } else {
                    Picasso.with(ctx).load(R.drawable.img_head_default).into(holder.iv_user_img);
                }
            } else {
                Picasso.with(ctx).load(R.drawable.img_head_default).into(holder.iv_user_img);
            }
            return convertView;
        }
    }
}
