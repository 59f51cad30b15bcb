/*
 * Shows a paged list of the user's subscribed magazines and opens a magazine's main screen when a
 * row is tapped. The launching action comes from the intent. loadInitData sends it, adding the
 * user id when one is given, fills the adapter and keeps the next-page action. loadMoreData
 * follows that action each time the adapter asks for more. noMoreData ends paging and adds an end
 * footer when a further page fails, returns an error status or an empty list, or when any
 * successful page has no next page. onActivityResult copies a returned subscription state into the
 * matching row.
 */
package com.valneria.vkan.ui.activitys.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.SubMagazineEntity;
import com.valneria.vkan.domain.find.SubScribeMagazineRes;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.adapter.SubMagazineAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅杂志
 */
public class SubMagazineActivity extends BaseSwipeBackActivity {

    /**
     * Request code for opening a magazine. onActivityResult uses it to recognise that screen's
     * result.
     */
    private static final int sSubscription = 35;
    
    private ActionDomain mAction;
    private LinearLayout progressBar;
    private RecyclerView recycler_view;
    private ImageView iv_back;

    private SubMagazineAdapter mAdapter;
    private List<SubMagazineEntity> magazineList;
    private LayoutInflater inflater;
    /**
     * Reused for every initial request. loadInitData clears it first.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * The action for the next page. null means there are no further pages.
     */
    private ActionDomain nextPage;
    private String userId;

    @Override
    protected boolean intentData() {
        this.mAction = (ActionDomain) getIntent().getSerializableExtra("my.subscribe");
        userId = getIntent().getStringExtra("user_id");
        // Without the action there is nothing to request, so the screen closes and reports
        // failure.
        if (this.mAction == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setUI() {
    }

    @Override
    protected void setContentView(Bundle arg0) {
        setContentView(R.layout.activity_subscribe_magazine);
        this.recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        this.progressBar = (LinearLayout) findViewById(R.id.progressBar);
        this.iv_back = (ImageView) findViewById(R.id.iv_back);

        this.inflater = LayoutInflater.from(this.ctx);
    }

    @Override
    protected void initView() {
        this.recycler_view.setLayoutManager(new LinearLayoutManager(this.ctx));
        // magazineList is still null here. The data arrives later through setNewData in
        // loadInitData's callback.
        this.mAdapter = new SubMagazineAdapter(SubMagazineActivity.this, R.layout.item_ranking_magazine, magazineList);

        this.mAdapter.setLoadingView(this.inflater.inflate(R.layout.layout_load_more, (ViewGroup) this.recycler_view.getParent(),
                false));
        this.mAdapter.setEmptyView(true, true, this.inflater.inflate(R.layout.list_empty_view, (ViewGroup) this.recycler_view.getParent(),
                false));
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        this.mAdapter.openLoadAnimation();
        this.recycler_view.setAdapter(this.mAdapter);
        // Turns on load-more, so scrolling to the end triggers onLoadMoreRequested, which calls
        // loadMoreData.
        this.mAdapter.openLoadMore(1, true);


        loadInitData();

        setListener();
    }

    private void setListener() {
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        this.mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside magazineList, so get() cannot go out of bounds.
                if (position >= 0 && position < magazineList.size()) {
                    SubMagazineEntity bean = magazineList.get(position);
                    String type = bean.type;
                    String magazineId = bean.id;
                    // Entries whose type is "3" do not open a magazine screen.
                    if (!"3".equals(type)) {
                        Intent intent = new Intent(ctx, VkanMainActivity.class);
                        intent.putExtra("magazine_id",magazineId );
                        // Started for a result so the subscription state can flow back into this
                        // list.
                        startActivityForResult(intent, sSubscription);
                    }
                }

            }
        });
    }

    private void loadMoreData() {
        // A null nextPage skips the request entirely. Follow-up pages are sent with no extra
        // params.
        if (nextPage != null) {
            HttpService.doHttp(SubScribeMagazineRes.class, nextPage, null,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(Object data) {
                            SubScribeMagazineRes bean = (SubScribeMagazineRes) data;
                            if (bean != null) {
                                // Any status other than 1 shows the server message and stops
                                // paging, so load-more is not retried.
                                if (bean.api_status != 1) {
                                    showToast(bean.info);
                                    noMoreData();
                                    return;
                                }
                                SubScribeMagazineRes.Content mContent = bean.data;
                                List<SubMagazineEntity> mList = mContent.magazine_list;
                                // nextPage is overwritten before the checks. A null next_page
                                // means this page is the last one.
                                nextPage = mContent.next_page;
                                if (ListUtils.isEmpty(mList)) {
                                    noMoreData();
                                } else {
                                    mAdapter.notifyDataChangedAfterLoadMore(
                                            mList, true);
                                    if (nextPage == null) {
                                        noMoreData();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFail(String fail) {
                            ToastSingle.showToast(App.context, fail);
                            noMoreData();
                        }
                    });
        }
    }

    @Override
    protected void loadInitData() {
        // Clearing first keeps a stale id from being sent on a repeated call.
        params.clear();
        if (!StringUtils.isEmpty(userId)) {
            params.put("id", userId);
        }
        HttpService.doHttp(SubScribeMagazineRes.class, this.mAction, params,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        SubScribeMagazineRes bean = (SubScribeMagazineRes) data;
                        if (bean != null) {
                            if (bean.api_status == 1) {
                                SubScribeMagazineRes.Content mContent = bean.data;
                                magazineList = mContent.magazine_list;
                                nextPage = mContent.next_page;
                                // Replaces the adapter's data with the first page, then re-enables
                                // load-more for the following pages.
                                mAdapter.setNewData(magazineList);
                                mAdapter.notifyDataChangedAfterLoadMore(true);
                                if (nextPage == null) {
                                    noMoreData();
                                }

                            } else {
                                showToast(bean.info);
                            }
                        }
                        // Runs after every success callback, including a null bean or an error
                        // status. onFail also hides the progress view, so it never stays on
                        // screen.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String fail) {
                        progressBar.setVisibility(View.GONE);
                        ToastSingle.showToast(App.context, fail);
                    }
                });
    }

    public void noMoreData() {
        // The adapter work is posted to the RecyclerView's queue, so it runs on the UI thread
        // after the current callback.
        this.recycler_view.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataChangedAfterLoadMore(false);
                View footView = getLayoutInflater().inflate(R.layout.nomore_data,
                        (ViewGroup) recycler_view.getParent(), false);
                // Adds the "no more data" footer at index 0 of the footers once load-more is
                // switched off.
                mAdapter.addFooterView(footView,0);
            }
        });
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent is ignored, but the super call below still runs.
        if (data != null) {
            switch (requestCode) {
                //直接在杂志详情中订阅的杂志
                case sSubscription:
                    String id = data.getStringExtra("magazine_id");
                    String subscribed = data.getStringExtra("is_subscription");
                    // Needs both the id and the flag, plus a loaded list, before searching.
                    if (!CommonUtils.isEmpty(id) && !CommonUtils.isEmpty(subscribed) && !ListUtils.isEmpty(magazineList)) {
                        for (int i = 0; i < magazineList.size(); i++) {
                            SubMagazineEntity bean = magazineList.get(i);
                            if (id.equals(bean.id)) {
                                // Only changed rows are redrawn. For example, if id "12" comes
                                // back with "1" while its entry holds "0", the entry becomes "1"
                                // and notifyItemChanged(i) refreshes that one row.
                                if (!subscribed.equals(bean.is_subscribed)) {
                                    bean.is_subscribed = subscribed;
                                    mAdapter.notifyItemChanged(i);
                                }
                                // Stops at the first entry with a matching id.
                                break;
                            }
                        }
                    }
                    break;
            }
        }
        // Passes every result on to the parent class, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
