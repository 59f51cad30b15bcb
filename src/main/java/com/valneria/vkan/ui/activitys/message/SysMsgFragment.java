/*
 * Shows a paged list of system notifications from the home/Message/systemMessage endpoint.
 * getLoadInitObservable resets the shared index to 1 and getLoadMoreObservable raises it before
 * each request. loadInitData fills the adapter, and loadMoreData appends pages until an empty one
 * marks the end. The inner adapter binds each notification, hides title and description parts that
 * have no text, and sends taps on the description block to MyViewUtils.skipType.
 */
package com.valneria.vkan.ui.activitys.message;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.valneria.vkan.ui.activitys.message.presenter.BaseMsgPresenter;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;
import com.valneria.vkan.ui.widgets.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 系统通知
 */

public class SysMsgFragment extends BaseRecycleViewFragment<FriendStateDomain.Data, FriendStateDomain.MsgInfo, BaseMsgPresenter> implements BaseMsgView {

    /**
     * Last requested page number: 1 after an initial load, then 2, 3 and so on as each load-more
     * request raises it first.
     */
    private int index = 1;

    public static SysMsgFragment newInstance() {
        Bundle args = new Bundle();

        SysMsgFragment fragment = new SysMsgFragment();
        fragment.setArguments(args);
        return fragment;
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
     * Returns null, so the fragment shows only the inherited recyclerView inside refreshLayout.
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
    protected List<FriendStateDomain.MsgInfo> getContentList(FriendStateDomain.Data dResultDomain) {
        return dResultDomain.list;
    }

    @Override
    protected void loadInitData() {
        Observable<ResultDomain<FriendStateDomain.Data>> initObservable = getLoadInitObservable();

        // With nothing to request, stop the refresh indicator and skip the request.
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
                        // The dialog is shown before super.onSubscribe and only when isShowDialog
                        // allows it.
                        if (isShowDialog()) {
                            showDialog();
                        }
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {

                        refreshLayout.setRefreshing(false);

                        // api_status 1 means success; otherwise the server's info text is toasted
                        // and the list is left as it was.
                        if (dResultDomain.api_status == 1) {
                            List<FriendStateDomain.MsgInfo> list = getContentList(dResultDomain.data);

                            // A null or empty first page keeps load-more disabled and still
                            // reaches addData; a non-empty page turns load-more on.
                            if (list == null || list.size() == 0) {
                                showDebugToast("数据是空.可能需要实现getContentList()方法");
                            } else {
                                mAdapter.setLoadMoreEnable(true);
                            }
                            mAdapter.addData(list, true);
                        } else {
                            showToast(dResultDomain.info);
                        }
                    }
                });
    }

    @Override
    protected void loadMoreData() {
        Observable<ResultDomain<FriendStateDomain.Data>> loadMore = getLoadMoreObservable(null);
        RxUtil.request(loadMore).
                subscribe(new VSimpleSubscribe<ResultDomain<FriendStateDomain.Data>>(this) {
                    @Override
                    public void onFailed(Throwable e) {
                        // index is rolled back after a failure, so a retry asks for the same
                        // page number again.
                        index--;
                        mAdapter.setLoadMoreError(true);
                    }

                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {
                        // A non-success status only shows a toast, and index stays advanced.
                        if (dResultDomain.api_status == 1) {
                            List<FriendStateDomain.MsgInfo> contentList = getContentList(dResultDomain.data);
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
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadInitObservable() {
        // Each initial load restarts paging at page 1.
        index = 1;
        return RxUtil.createApi(SysMsgFragment.SysMsg.class).loadData(index + "");
    }

    @Override
    protected Observable<ResultDomain<FriendStateDomain.Data>> getLoadMoreObservable(String url) {
        // Pre-increment: from index 1 this requests page "2" and stores 2.
        return RxUtil.createApi(SysMsgFragment.SysMsg.class).loadData((++index) + "");
    }

    /**
     * Binds a notification row on the friend-state layout. The description's header image is
     * always hidden.
     */
    private class FriendsStateAdapter extends VBaseRecycleAdapter<FriendStateDomain.MsgInfo> {

        public FriendsStateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, int viewType, final FriendStateDomain.MsgInfo item) {
            helper.setText(R.id.tv_msg, item.friend_name);
            helper.getView(R.id.iv_desc_head).setVisibility(View.GONE);
            TextView tv_article_desc = helper.getView(R.id.tv_article_desc);
            TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
            TextView tv_article_name = helper.getView(R.id.tv_article_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            CircleImageView iv_user_img = helper.getView(R.id.iv_user_img);
            LinearLayout ll_desc = helper.getView(R.id.ll_desc);
            LinearLayout llDescBg = helper.getView(R.id.ll_desc_bg);

            tv_msg_info.setText(item.type);
            // Both branches set visibility because recycled rows keep the state of an earlier
            // item; a null or empty title hides the title view.
            if (TextUtils.isEmpty(item.content_title)) {
                tv_article_name.setVisibility(View.GONE);
            } else {
                tv_article_name.setVisibility(View.VISIBLE);
                tv_article_name.setText(item.content_title);
            }
            // The whole ll_desc block is hidden when the description is null or empty.
            if (TextUtils.isEmpty(item.content_description)) {
                ll_desc.setVisibility(View.GONE);
            } else {
                tv_article_desc.setText(item.content_description);
                ll_desc.setVisibility(View.VISIBLE);
            }
            // Without img_info the game icon resource is shown; with it, the same icon is the
            // fallback for src.
            if (item.img_info == null) {
                ImgUtils.loadResource(R.drawable.iv_game, iv_user_img);
            } else {
                ImgUtils.loadBitmap(item.img_info.src, R.drawable.iv_game, iv_user_img);
            }
            tv_time.setText(DateUtils.formatTime(item.time));

            // Every row's description block is clickable; skipType receives typevalue, content_id
            // and the view's context to choose where to go.
            llDescBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyViewUtils.skipType(item.typevalue, item.content_id, v.getContext());
                }
            });
        }
    }

    /**
     * Retrofit service: GET home/Message/systemMessage with the page number as a string query, for
     * example page=3.
     */
    interface SysMsg {
        @GET("home/Message/systemMessage")
        Observable<ResultDomain<FriendStateDomain.Data>> loadData(@Query("page") String page);
    }
}
