/*
 * Shows a paged list of friends' comment messages fetched from the home/Message/comment endpoint
 * by page number. getLoadInitObservable resets the shared index field to 1 and loadInitData fills
 * the adapter. Each loadMoreData call builds its request through getLoadMoreObservable, which
 * raises index first, then appends the page or marks the end when the page comes back empty.
 * FriendsStateAdapter binds each message row and chooses click targets from the message's
 * typevalue.
 */
package com.valneria.vkan.ui.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewFragment;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.FriendStateDomain;
import com.valneria.vkan.ui.activitys.article.CommentDetailActivity;
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 好友评论
 */

public class CommentMsgFragment extends BaseRecycleViewFragment<FriendStateDomain.Data, FriendStateDomain.MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Page number of the last requested page, sent as the page query: "1" after an initial load,
     * then "2", "3" and so on as each load-more raises it before building the request.
     */
    private int index = 1;

    public static CommentMsgFragment newInstance() {
        Bundle args = new Bundle();

        CommentMsgFragment fragment = new CommentMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null, so no extra content view is built; the list lives in the inherited
     * recyclerView and refreshLayout.
     */
    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return null;
    }

    @Override
    public VBaseRecycleAdapter<FriendStateDomain.MsgInfo> getAdapter() {
        return new FriendsStateAdapter(R.layout.item_listview_friend_state);
    }

    @Override
    protected void loadInitData() {
        Observable<ResultDomain<FriendStateDomain.Data>> initObservable = getLoadInitObservable();

        // With nothing to request, only the refresh indicator is stopped.
        if (initObservable == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        RxUtil.request(initObservable)
                .subscribe(new VSimpleSubscribe<ResultDomain<FriendStateDomain.Data>>(this) {
                    @Override
                    public void onFailed(Throwable e) {
                        showErrorView();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog is shown before super.onSubscribe, so it appears as
                        // the request starts, and only when isShowDialog allows it.
                        if (isShowDialog()) {
                            showDialog();
                        }
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {

                        refreshLayout.setRefreshing(false);

                        // api_status 1 is the success code; any other value shows the server's
                        // info text and leaves the list untouched.
                        if (dResultDomain.api_status == 1) {
                            List<FriendStateDomain.MsgInfo> list = getContentList(dResultDomain.data);

                            // A null or empty first page shows a debug toast and leaves load-more
                            // off, since there is nothing to page past; a non-empty page turns
                            // load-more on.
                            if (list == null || list.size() == 0) {
                                showDebugToast("数据是空.可能需要实现getContentList()方法");
                            } else {
                                mAdapter.setLoadMoreEnable(true);
                            }
                            // Runs for empty or null pages too, with the true flag, unlike the
                            // plain addData used for later pages.
                            mAdapter.addData(list, true);
                        } else {
                            showToast(dResultDomain.info);
                        }
                    }
                });
    }

    @Override
    protected void loadMoreData() {
        // The url argument is ignored. Building the observable already advances index, which is
        // why onFailed below steps it back.
        Observable<ResultDomain<FriendStateDomain.Data>> loadMore = getLoadMoreObservable(null);
        RxUtil.request(loadMore).
                subscribe(new VSimpleSubscribe<ResultDomain<FriendStateDomain.Data>>(this) {
                    @Override
                    public void onFailed(Throwable e) {
                        // index is rolled back after a failure, so the next load-more asks for
                        // the failed page again.
                        index--;
                        mAdapter.setLoadMoreError(true);
                    }

                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {
                        // On a non-success status only a toast is shown; index is not rolled back
                        // here.
                        if (dResultDomain.api_status == 1) {
                            List<FriendStateDomain.MsgInfo> contentList = getContentList(dResultDomain.data);
                            // A missing or empty page ends loading. index stays advanced.
                            if (contentList == null || contentList.isEmpty()) {
                                mAdapter.setLoadMoreEnd(true);
                            } else {
                                mAdapter.addData(contentList);
                            }
                        } else {
                            showToast(dResultDomain.info);
                        }
                    }
                });
    }

    @Override
    protected List<FriendStateDomain.MsgInfo> getContentList(FriendStateDomain.Data dResultDomain) {
        // Returns the page's list field as is; it may be null, and both loaders check for null or
        // empty.
        return dResultDomain.list;
    }

    @Override
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadInitObservable() {
        index = 1;
        return RxUtil.createApi(CommentMsgFragment.Comment.class).loadData(index + "");
    }

    @Override
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadMoreObservable(String url) {
        // Pre-increment: with index 1 this sends "2" and leaves index at 2.
        return RxUtil.createApi(CommentMsgFragment.Comment.class).loadData((++index) + "");
    }

    @Override
    public VBaseRecycleAdapter<FriendStateDomain.MsgInfo> findAdapter() {
        return mAdapter;
    }

    @Override
    protected void initView() {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Binds one message row: sender name, message type, title inside 《》 marks, description, avatar
     * and formatted time, plus click targets chosen by typevalue.
     */
    private static class FriendsStateAdapter extends VBaseRecycleAdapter<FriendStateDomain.MsgInfo> {
        public FriendsStateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final int viewType, final FriendStateDomain.MsgInfo item) {
            TextView tv_msg = helper.getView(R.id.tv_msg);
            TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
            TextView tv_article_desc = helper.getView(R.id.tv_article_desc);
            TextView tv_article_name = helper.getView(R.id.tv_article_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            CircleImageView iv_user_img = helper.getView(R.id.iv_user_img);
            LinearLayout ll_desc_bg = helper.getView(R.id.ll_desc_bg);

            tv_msg.setText(item.friend_name);
            tv_msg_info.setText(item.type);
            tv_article_name.setText("《" + item.content_title + "》");
            // With typevalue "6", both the description block and the title open the comment detail
            // screen, and the last argument is true only when content_type is "0". mContext is
            // cast to Activity, so the adapter needs an Activity context.
            switch (item.typevalue) {
                case "6":
                    ll_desc_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentDetailActivity.start((Activity) FriendsStateAdapter.this.mContext, item.content_id, item.article_id, "0".equals(item.content_type));

                        }
                    });
                    tv_article_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentDetailActivity.start((Activity) FriendsStateAdapter.this.mContext, item.content_id, item.article_id, "0".equals(item.content_type));
                        }
                    });
                    break;
                // Other types open through MyViewUtils.startBanner with article_id in both id
                // positions. The title's listener is cleared and made unclickable because a
                // recycled row may still carry the listener from a type "6" binding.
                default:
                    ll_desc_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyViewUtils.startBanner(FriendsStateAdapter.this.mContext, item.typevalue, item.article_id, item.article_id);
                        }
                    });
                    tv_article_name.setOnClickListener(null);
                    tv_article_name.setClickable(false);
                    break;
            }

            tv_article_desc.setText(item.content_description);
            // Without img_info the default head image is loaded directly; otherwise that image is
            // the fallback for the remote src.
            if (item.img_info != null) {
                ImgUtils.loadBitmap(item.img_info.src, R.drawable.img_head_default, iv_user_img);
            } else {
                Picasso.with(mContext).load(R.drawable.img_head_default).into(iv_user_img);
            }
            // Both the name and the avatar open the sender's profile, passing friend_id as the
            // user_id extra.
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendsStateAdapter.this.mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    FriendsStateAdapter.this.mContext.startActivity(intent);
                }
            });
            iv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendsStateAdapter.this.mContext, UserDetailActivity.class);
                    intent.putExtra("user_id", item.friend_id);
                    FriendsStateAdapter.this.mContext.startActivity(intent);
                }
            });

            tv_time.setText(DateUtils.formatTime(item.time));
        }
    }

    /**
     * Retrofit service: GET home/Message/comment with the page number as a string query, for
     * example page=2.
     */
    interface Comment {
        @GET("home/Message/comment")
        Observable<ResultDomain<FriendStateDomain.Data>> loadData(@Query("page") String page);
    }
}
