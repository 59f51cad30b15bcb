package com.valneria.vkan.ui.activitys.message;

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
import com.valneria.vkan.domain.message.FriendStateDomain.Data;
import com.valneria.vkan.domain.message.FriendStateDomain.MsgInfo;
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 好友动态
 */
public class FriendStateActivity extends BaseRecycleViewActivity<Data, MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Number of the last page requested. The first load uses 1, and load-more increments it before
     * each request.
     */
    private int index = 1;

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return null;
    }

    @Override
    public VBaseRecycleAdapter<MsgInfo> getAdapter() {
        return new FriendsStateAdapter(R.layout.item_listview_friend_state);
    }

    @Override
    protected List<MsgInfo> getContentList(Data dResultDomain) {
        return dResultDomain.list;
    }

    @Override
    protected Observable<ResultDomain<Data>> getLoadInitObservable() {
        // Reset so a refresh restarts at page 1 and the following load-more asks for page 2.
        index = 1;
        return RxUtil.createApi(FriendStateActivity.FriendState.class).loadData("1");
    }

    @Override
    protected Observable<ResultDomain<Data>> getLoadMoreObservable(String url) {
        // Pre-increment: index 1 becomes a request for "2". The url parameter is not used.
        return RxUtil.createApi(FriendStateActivity.FriendState.class).loadData(String.valueOf(++index));
    }

    @Override
    protected void loadInitData() {
        Observable<ResultDomain<Data>> initObservable = getLoadInitObservable();
        mPresenter.loadInitData(initObservable);
    }

    @Override
    protected void loadMoreData() {
        Observable<ResultDomain<Data>> loadMore = getLoadMoreObservable("");
        mPresenter.loadMoreData(loadMore);
    }

    @Override
    public void initView() {
        mPresenter = new BaseMsgPresenter(this);
        refreshLayout.setBackgroundColor(Color.WHITE);
        setBaseTitleInfo("好友动态", this);

    }

    @Override
    public VBaseRecycleAdapter<MsgInfo> findAdapter() {
        return mAdapter;
    }

    /**
     * Binds one friend activity row. The description block is always hidden, so only the title,
     * sender, avatar and time show.
     */
    private static class FriendsStateAdapter extends VBaseRecycleAdapter<MsgInfo> {

        public FriendsStateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, int viewType, MsgInfo item) {
            TextView tv_article_desc = helper.getView(R.id.tv_article_desc);
            TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
            TextView tv_article_name = helper.getView(R.id.tv_article_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_msg = helper.getView(R.id.tv_msg);
            CircleImageView iv_user_img = helper.getView(R.id.iv_user_img);
            LinearLayout ll_desc = helper.getView(R.id.ll_desc);
            LinearLayout ll_desc_bg = helper.getView(R.id.ll_desc_bg);

            tv_msg_info.setText(item.type);
            tv_msg.setText(item.friend_name);
            if (item.img_info != null) {
                // A missing img_info and an empty src both fall back to the default head image.
                // Only a non-empty src is loaded from the network.
                if (TextUtils.isEmpty(item.img_info.src)) {
                    ImgUtils.loadResource(R.drawable.img_head_default, iv_user_img);
                } else {
                    ImgUtils.loadHeadDefBitmap(item.img_info.src, iv_user_img);
                }
            } else {
                ImgUtils.loadResource(R.drawable.img_head_default, iv_user_img);
            }
            ll_desc.setVisibility(View.GONE);

            // typevalue must not be null for this switch. "4" shows the title as sent, and every
            // other value wraps it in 《》.
            switch (item.typevalue) {
                case "4":
                    tv_article_name.setText(item.content_title);
                    break;
                default:
                    tv_article_name.setText("《" + item.content_title + "》");
                    break;
            }
            tv_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    mContext.startActivity(intent);
                }
            });

            iv_user_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    mContext.startActivity(intent);
                }
            });
            tv_time.setText(DateUtils.formatTime(item.time));
            // The title's target is picked by skipType from the same typevalue and content_id that
            // this row displays.
            tv_article_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyViewUtils.skipType(item.typevalue, item.content_id, mContext);
                }
            });

        }

    }

    /**
     * Retrofit endpoint for friend activity, paged by a 1-based string page number.
     */
    interface FriendState {
        @GET("home/Message/FriendDynamic")
        Observable<ResultDomain<Data>> loadData(@Query("page") String page);
    }
}
