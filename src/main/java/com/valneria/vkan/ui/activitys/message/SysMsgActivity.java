/*
 * Shows a paged list of system messages loaded from a Retrofit endpoint, with one row per message.
 * The base recycler activity drives loading: getLoadInitObservable resets the shared page counter
 * and requests page "1", getLoadMoreObservable advances that counter for each later page, and
 * getContentList pulls the list out of each response. initView sets up the presenter, background
 * and title. The inner adapter binds each MsgInfo to a row and sends taps on the article title to
 * MyViewUtils.skipType.
 */
package com.valneria.vkan.ui.activitys.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.FriendStateDomain;
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.widgets.CircleImageView;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 系统消息
 */
public class SysMsgActivity extends BaseRecycleViewActivity<FriendStateDomain.Data, FriendStateDomain.MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Page number shared by both load observables. An initial load resets it to 1, and each
     * load-more increments it before sending, so the first load-more after a refresh asks for page
     * 2.
     */
    private int index = 1;

    public static void start(Context ctx) {
        Intent starter = new Intent(ctx, SysMsgActivity.class);
        ctx.startActivity(starter);
    }

    @Override
    public VBaseRecycleAdapter<FriendStateDomain.MsgInfo> findAdapter() {
        // Returns the adapter already held in mAdapter, while getAdapter builds a new one with the
        // row layout.
        return mAdapter;
    }

    @Override
    public VBaseRecycleAdapter<FriendStateDomain.MsgInfo> getAdapter() {
        return new FriendsStateAdapter(R.layout.item_listview_friend_state);
    }

    @Override
    protected List<FriendStateDomain.MsgInfo> getContentList(FriendStateDomain.Data data) {
        return data.list;
    }

    @Override
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadInitObservable() {
        // Resetting here makes a refresh after several pages restart the numbering. Without it,
        // the next load-more would continue from the old page count.
        index = 1;
        return RxUtil.createApi(SysMsg.class).loadData("1");
    }

    @Override
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadMoreObservable(String url) {
        // Pre-increment, so index 1 becomes 2 and "2" is sent; paging relies only on index.
        return RxUtil.createApi(SysMsg.class).loadData(String.valueOf(++index));
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initView() {
        mPresenter = new BaseMsgPresenter(this);
        refreshLayout.setBackgroundColor(Color.WHITE);
        setBaseTitleInfo("系统消息", this);
    }

    private class FriendsStateAdapter extends VBaseRecycleAdapter<FriendStateDomain.MsgInfo> {

        public FriendsStateAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, int viewType, final FriendStateDomain.MsgInfo item) {
            // The friend name is the row headline, and the small description avatar is always
            // hidden.
            helper.setText(R.id.tv_msg, item.friend_name);
            helper.getView(R.id.iv_desc_head).setVisibility(View.GONE);
            TextView tv_article_desc = (TextView) helper.getView(R.id.tv_article_desc);
            TextView tv_msg_info = (TextView) helper.getView(R.id.tv_msg_info);
            TextView tv_article_name = (TextView) helper.getView(R.id.tv_article_name);
            TextView tv_time = (TextView) helper.getView(R.id.tv_time);
            CircleImageView iv_user_img = (CircleImageView) helper.getView(R.id.iv_user_img);
            LinearLayout ll_desc = (LinearLayout) helper.getView(R.id.ll_desc);
            // The message type string is shown as the secondary text.
            tv_msg_info.setText(item.type);
            // Both branches set visibility, so a recycled row never keeps the title or description
            // visibility of an earlier item; an empty or null value hides that part.
            if (TextUtils.isEmpty(item.content_title)) {
                tv_article_name.setVisibility(View.GONE);
            } else {
                tv_article_name.setVisibility(View.VISIBLE);
                tv_article_name.setText(item.content_title);
            }
            if (TextUtils.isEmpty(item.content_description)) {
                ll_desc.setVisibility(View.GONE);
            } else {
                tv_article_desc.setText(item.content_description);
                ll_desc.setVisibility(View.VISIBLE);
            }
            // Without img_info the bundled iv_game drawable is shown; otherwise src is loaded with
            // that drawable as the placeholder.
            if (item.img_info == null) {
                ImgUtils.loadResource(R.drawable.iv_game, iv_user_img);
            } else {
                ImgUtils.loadBitmap(item.img_info.src, R.drawable.iv_game, iv_user_img);
            }
            tv_time.setText(DateUtils.formatTime(item.time));
            // A new listener is set on every bind, replacing the recycled one, so a tap navigates
            // with this item's typevalue and content_id.
            tv_article_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyViewUtils.skipType(item.typevalue, item.content_id
                            , SysMsgActivity.this);
                }
            });
        }
    }

    /**
     * Retrofit interface for the system-message endpoint; the page number is sent as the string
     * query parameter "page".
     */
    interface SysMsg{
        @GET("home/Message/systemMessage")
        Observable<ResultDomain<FriendStateDomain.Data>> loadData(@Query("page") String page);
    }
}
