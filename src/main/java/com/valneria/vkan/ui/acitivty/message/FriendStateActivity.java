/*
 * Shows a paged list of friends' activity for the action passed in the intent. intentData reads
 * that ActionDomain, initView sets the title and calls loadInitData, and each load sends the
 * current page number through HttpService with this activity as callback. handleHttpResult turns
 * the first page into msgInfos and builds the list via setUI, or appends later pages. The adapter
 * reads msgInfos directly, fills avatar, name, time and a title per row, and routes taps to a
 * profile, magazine, topic or article screen by typevalue.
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
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendStateActivity extends BaseListFragmentActivity{
    /**
     * Layout the list uses as its empty view when the first page has no rows.
     */
    @Bind(R.id.rl_empty)RelativeLayout rl_empty;
    private ListView listview;
    private FriendsStateAdapter madapter;
    /**
     * Last first-page and last later-page replies; only their lists flow on into msgInfos.
     */
    private FriendStateDomain mResult,moreResult;
    /**
     * Rows shared by the activity and the adapter; the first page replaces the list and later
     * pages are appended to it, so the adapter always reads the current contents.
     */
    private List<FriendStateDomain.MsgInfo> msgInfos;
    /**
     * Next page number to request; each load posts it and then increments it, so the first load
     * asks for page 1 and the next for page 2, whether or not a request succeeds.
     */
    private int index = 1;
    private ActionDomain mAction;
    @Override
    protected void loadMoreData() {
        // Shows the progress dialog that handleHttpResult dismisses on every reply.
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + (index++));
        // what HTTP_LOAD_UP routes the reply to the appending branch of handleHttpResult.
        HttpService.doHttp(FriendStateDomain.class, mAction, map, this, HttpService.HTTP_LOAD_UP);
    }

    @Override
    protected void loadNewData() {

    }

    @Override
    protected boolean intentData() {
        // Without an ActionDomain there is nothing to request, so the screen finishes and returns
        // false.
        mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (mAction == null) {
            finish();
            return  false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friend_state);
    }

    @Override
    protected void initView() {
        // The listener passed here finishes the activity when triggered.
        MyViewTool.setTitleInfo(this, "好友动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first request starts from initView, after the layout exists, so setUI can later use
        // rl_empty and the list view.
        loadInitData();

    }

    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + (index++));
        // what HTTP_LOAD_INIT marks the first page in handleHttpResult.
        HttpService.doHttp(FriendStateDomain.class, mAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        closePullDownRefresh();
        // actualListView comes from the base class; this local copy is what the adapter is
        // attached to.
        listview  = actualListView;
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A null list (a first page with no list) becomes an empty one, so getCount and later
        // addAll have a list to work on.
        if(msgInfos == null){
            msgInfos = new ArrayList<>();
        }

        // With no rows only the empty view is set and no adapter is created, so madapter stays
        // null; later pages still append to msgInfos, but the null check in handleHttpResult skips
        // the refresh.
        if(msgInfos.size() == 0){
            listview.setEmptyView(rl_empty);
        }else{
            madapter = new FriendsStateAdapter();
            listview.setAdapter(madapter);
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Dialog and refresh states are reset first, for every response code, so a failed request
        // does not leave the dialog up; non-OK codes are otherwise ignored.
        dismissDialog();
        onPullDownUpRefreshComplete();
        if (responseCode == HttpService.HTTP_OK) {
            // HTTP_LOAD_INIT: first page, HTTP_LOAD_UP: following pages
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    mResult = (FriendStateDomain) data;
                    // A first page counts only when api_status is 1 and data is present; otherwise
                    // setUI is never called, so no adapter or empty view is set.
                    if ((mResult.api_status == 1) && (mResult.data != null)) {
                        msgInfos = mResult.data.list;
                        setUI();
                    }
                    break;

                case HttpService.HTTP_LOAD_UP:
                    moreResult = (FriendStateDomain) data;
                    if ((moreResult.api_status == 1) && (moreResult.data != null)) {
                        // An empty later page ends loading with onPullDownUpRefreshComplete(false)
                        // instead of appending; index has still advanced.
                        if (moreResult.data.list.size() > 0){
                            msgInfos.addAll(moreResult.data.list);
                            if(madapter != null){
                                madapter.notifyDataSetChanged();
                            }

                        }else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        // A reply with a status other than 1 or no data is reported through
                        // loadMoreError.
                        loadMoreError(true);
                    }
                    break;

            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the base class's transition override, with RIGHT as the mode.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    private class FriendsStateAdapter extends BaseAdapter {

        @Override
        public int getCount(){
            // The row count follows msgInfos live, so after addAll and notifyDataSetChanged the
            // new rows appear.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final FriendStateDomain.MsgInfo msgInfo = msgInfos.get(position);
            ViewHolder viewHolder;
            // A new row inflates the layout and stores its ViewHolder as the tag; a recycled row
            // reuses the holder from its tag.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_listview_friend_state, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_message.setText(msgInfo.type);
            viewHolder.tv_msg.setText(msgInfo.friend_name);

            // The avatar falls back to the default head image when img_info is null or its src is
            // empty; otherwise src is loaded.
            if (msgInfo.img_info != null){
                if (TextUtils.isEmpty(msgInfo.img_info.src)){
                    ImgUtils.loadResource(R.drawable.img_head_default, viewHolder.iv_user_img);
                }else{
                    ImgUtils.loadHeadDefBitmap(msgInfo.img_info.src, viewHolder.iv_user_img);
                }
            }else{
                ImgUtils.loadResource(R.drawable.img_head_default, viewHolder.iv_user_img);
            }

            // ll_desc is hidden on every row, including recycled ones.
            viewHolder.ll_desc.setVisibility(View.GONE);
            // Type "4" titles show as plain text; every other type wraps the title in 《》, so a
            // title X shows as 《X》.
            if(msgInfo.typevalue.equals("4")){
                viewHolder.tv_article_name.setText(msgInfo.content_title);
            }else{
                viewHolder.tv_article_name.setText("《" + msgInfo.content_title + "》");
            }

            // Listeners are set on each call so a recycled row never keeps the previous item's
            // targets; name and avatar both open the friend's profile by friend_id.
            viewHolder.tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                }
            });
            viewHolder.iv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, msgInfo.friend_id);
                    startActivity(intent);
                }
            });

            viewHolder.tv_time.setText(TimeUtils.formatData(msgInfo.time));

            viewHolder.tv_article_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // typevalue picks the destination for a title tap: "1" a magazine, "2" a
                    // topic, "3" an article, "4" a user profile, each keyed by content_id; any
                    // other value does nothing.
                    switch (msgInfo.typevalue){
                        case "1":
                            Intent intent1 = new Intent(FriendStateActivity.this, VkanMainActivity.class);
                            // Only this branch converts content_id, so for type "1" it must parse
                            // as an int or Integer.valueOf throws NumberFormatException.
                            intent1.putExtra(Constants.sExtraMagazineId, Integer.valueOf(msgInfo.content_id));
                            startActivity(intent1);
                            break;
                        case "2":
                            Intent intent2 = new Intent(FriendStateActivity.this, TopicDetailActivity.class);
                            // The topic screen receives content_id under the literal key
                            // special_id rather than a Constants key.
                            intent2.putExtra("special_id", msgInfo.content_id);
                            startActivity(intent2);
                            break;
                        case "3":
                            Intent intent3 = new Intent(FriendStateActivity.this, ArticleDetailActivity.class);
                            intent3.putExtra(Constants.sExtraArticleId, msgInfo.content_id);
                            startActivity(intent3);
                            break;
                        case "4":
                            Intent intent = new Intent(ctx, UserDetailActivity.class);
                            // For type "4" the content is itself a user, so content_id, not
                            // friend_id, is passed as the user id.
                            intent.putExtra(Constants.sExtraUserId, msgInfo.content_id);
                            startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }
    }

    class ViewHolder{
        @Bind(R.id.tv_msg_info)TextView tv_message;
        @Bind(R.id.tv_time)TextView tv_time;
        @Bind(R.id.tv_msg)TextView tv_msg;
        @Bind(R.id.iv_user_img) CircleImageView iv_user_img;
        @Bind(R.id.tv_article_desc)TextView tv_article_desc;
        @Bind(R.id.tv_article_name)TextView tv_article_name;
        @Bind(R.id.ll_desc_bg) LinearLayout ll_desc_bg;
        @Bind(R.id.ll_desc) LinearLayout ll_desc;

        public ViewHolder(View view){
            // ButterKnife runs the ViewHolder binder here, filling all eight fields from the
            // inflated row.
            ButterKnife.bind(this,view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
