package com.valneria.vkan.ui.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.valneria.vkan.ui.activitys.article.CommentDetailActivity;
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 评论
 */
public class CommentMsgActivity extends BaseRecycleViewActivity<Data, MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Number of the last page requested. It starts at 1 because the first load asks for page 1,
     * and each load-more increments it before use.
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
        // Reset so a refresh starts paging again. Without it, the next load-more would carry on
        // from the old page count instead of asking for page 2.
        index = 1;
        return RxUtil.createApi(Comment.class).loadData("1");
    }

    @Override
    protected Observable<ResultDomain<Data>> getLoadMoreObservable(String url) {
        // Pre-increment: after an initial load (index 1) this asks for "2", then "3", and so on.
        // The url argument is ignored; paging follows index alone.
        return RxUtil.createApi(Comment.class).loadData(String.valueOf(++index));
    }

    @Override
    protected void loadInitData() {
        Observable<ResultDomain<Data>> initObservable = getLoadInitObservable();
        mPresenter.loadInitData(initObservable);
    }

    @Override
    protected void loadMoreData() {
        // The empty url is never read, because getLoadMoreObservable pages by index.
        Observable<ResultDomain<Data>> loadMore = getLoadMoreObservable("");
        mPresenter.loadMoreData(loadMore);
    }

    @Override
    public void initView() {
        mPresenter = new BaseMsgPresenter(this);
        refreshLayout.setBackgroundColor(Color.WHITE);
        setBaseTitleInfo("评论", this);

    }

    @Override
    public VBaseRecycleAdapter<MsgInfo> findAdapter() {
        return mAdapter;
    }

    /**
     * Binds one comment message row. The same row layout is used by the other message screens.
     */
    private static class FriendsStateAdapter extends VBaseRecycleAdapter<MsgInfo> {

        public FriendsStateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, int viewType, MsgInfo item) {
            TextView tv_msg = helper.getView(R.id.tv_msg);
            TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
            TextView tv_article_desc = helper.getView(R.id.tv_article_desc);
            TextView tv_article_name = helper.getView(R.id.tv_article_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            CircleImageView iv_user_img = helper.getView(R.id.iv_user_img);
            LinearLayout ll_desc_bg = (LinearLayout) helper.getView(R.id.ll_desc_bg);
            tv_msg.setText(item.friend_name);
            tv_msg_info.setText(item.type);
            tv_article_name.setText("《" + item.content_title + "》");
            // typevalue must not be null, since a switch on a null String throws
            // NullPointerException. For "6" both the description block and the title open the
            // comment detail. For any other value only the description block does.
            switch (item.typevalue) {
                case "6":
                    ll_desc_bg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // mContext is cast to Activity, so this adapter must be built with an
                            // Activity context or the click throws ClassCastException. The last
                            // argument is true only when content_type is "0".
                            CommentDetailActivity.start((Activity) mContext, item.content_id, item.article_id,"0".equals(item.content_type));
                        }
                    });
                    tv_article_name.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CommentDetailActivity.start((Activity) mContext, item.content_id,item.article_id,"0".equals(item.content_type));
                        }
                    });
                    break;
                default:
                    tv_article_name.setOnClickListener(null);
                    tv_article_name.setClickable(false);
                    ll_desc_bg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CommentDetailActivity.start((Activity) mContext, item.content_id, item.article_id, "0".equals(item.content_type));
                        }
                    });
                    break;
            }
            tv_article_desc.setText(item.content_description);
            // Both branches set an image, so a recycled row never keeps the previous item's
            // avatar.
            if (item.img_info != null) {
                ImgUtils.loadBitmap(item.img_info.src, R.drawable.img_head_default, iv_user_img);
            } else {
                Picasso.with(mContext).load(R.drawable.img_head_default).into(iv_user_img);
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
        }

    }

    /**
     * Retrofit endpoint for comment messages. page is sent as a 1-based string query parameter.
     */
    interface Comment {
        @GET("home/Message/comment")
        Observable<ResultDomain<Data>> loadData(@Query("page") String page);
    }
}
