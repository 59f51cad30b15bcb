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
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.FriendStateDomain.Data;
import com.valneria.vkan.domain.message.FriendStateDomain.MsgInfo;
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @我的消息
 */
public class MyMsgActivity extends BaseRecycleViewActivity<Data, MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Number of the last page loaded. The first load uses 1, and each load-more advances it
     * once its page arrives.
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
        // Reset so a refresh restarts paging, and the next load-more asks for page 2.
        index = 1;
        return RxUtil.createApi(MyMsgActivity.MyMsg.class).loadData("1");
    }

    @Override
    protected Observable<ResultDomain<Data>> getLoadMoreObservable(String url) {
        // Requests the page after index: after an initial load this requests "2". The url argument is unused.
        final int page = index + 1;
        return RxUtil.createApi(MyMsgActivity.MyMsg.class).loadData(String.valueOf(page))
                .doOnNext(new Consumer<ResultDomain<Data>>() {
                    @Override
                    public void accept(ResultDomain<Data> result) throws Exception {
                        index = page;
                    }
                });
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
        setBaseTitleInfo("@我的消息", this);

    }

    @Override
    public VBaseRecycleAdapter<MsgInfo> findAdapter() {
        return mAdapter;
    }

    /**
     * Binds one message row. The description is always hidden and the title always opens
     * VkanMainActivity.
     */
    private static class FriendsStateAdapter extends VBaseRecycleAdapter<MsgInfo> {

        private FriendsStateAdapter(int layoutResId) {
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
            ll_desc.setVisibility(View.GONE);
            tv_msg.setText(item.friend_name);
            tv_msg_info.setText(item.type);
            // typevalue must not be null. "1" shows the title block and "4" hides it. Other values
            // change neither, so the row keeps the visibility and title it had when last bound.
            switch (item.typevalue) {
                case "1":
                    ll_desc_bg.setVisibility(View.VISIBLE);
                    // Positional placeholder: a title of "ABC" is shown as 《ABC》.
                    tv_article_name.setText(String.format("《%1$s》", item.content_title));
                    break;
                case "4":
                    ll_desc_bg.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            iv_user_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    mContext.startActivity(intent);
                }
            });
            tv_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    mContext.startActivity(intent);
                }
            });
            tv_article_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // content_id is passed as magazine_id whatever the typevalue, even when the
                    // block is hidden.
                    Intent intent = new Intent(mContext, VkanMainActivity.class);
                    intent.putExtra("magazine_id", item.content_id);
                    mContext.startActivity(intent);
                }
            });
            tv_time.setText(DateUtils.formatTime(item.time));

            // A missing img_info and an empty src both show the default head image. Only a
            // non-empty src is loaded through ImgUtils.
            if (item.img_info != null) {
                if (TextUtils.isEmpty(item.img_info.src)) {
                    Picasso.with(mContext).load(R.drawable.img_head_default).into(iv_user_img);
                } else {
                    ImgUtils.loadHeadDefBitmap(item.img_info.src, iv_user_img);
                }
            } else {
                Picasso.with(mContext).load(R.drawable.img_head_default).into(iv_user_img);
            }

        }
    }

    /**
     * Retrofit endpoint for messages that mention the user, paged by a 1-based string page number.
     */
    interface MyMsg {
        @GET("home/Message/myNews")
        Observable<ResultDomain<Data>> loadData(@Query("page") String page);
    }
}
