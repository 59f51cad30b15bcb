/*
 * Shows the user's income and expense records as a paged list grouped under section headers.
 * initView builds the sectioned adapter over mSections, wires load-more, then calls loadInitData,
 * whose first page analyticData turns into header and item sections. loadMoreData then follows the
 * next_page action from each response until a page is empty, malformed or fails, at which point
 * noMoreData stops loading and adds a footer. groupSet is shared across all pages, so a group that
 * already has a header never gets a second one. Tapping an item row opens TradingDetailActivity
 * with the order and income ids.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.profile.DealSection;
import com.valneria.vkan.domain.profile.TradingEntity;
import com.valneria.vkan.domain.profile.TradingResult;
import com.valneria.vkan.ui.adapter.TradingRecordAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 交易明细页
 */
public class TradingRecordActivity extends BaseFragmentActivity {

    private ImageView iv_back; //返回按钮

    private TextView tv_title_info;

    private TradingRecordAdapter sectionAdapter;

    private List<TradingEntity> tradingList;

    private RecyclerView recyclerView;

    private ActionDomain next_page;

    public static void start(Context context) {

        Intent starter = new Intent(context, TradingRecordActivity.class);

        context.startActivity(starter);

    }

    /**
     * No extras are needed, so this always reports success.
     */
    @Override
    protected boolean intentData() {

        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_deal_detail);

    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title_info = (TextView) findViewById(R.id.tv_title_info);

        tv_title_info.setText("收支记录");


        // mSections is declared further down, but instance field initializers run at construction,
        // before this lifecycle method, so the list already exists here.
        sectionAdapter = new TradingRecordAdapter(ctx, R.layout.item_trading_record,
                R.layout.item_trading_record_header, mSections);


        sectionAdapter.openLoadMore(1, true);

        // 加载更多
        sectionAdapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, (ViewGroup)
                recyclerView.getParent(), false));

        // Scrolling to the end triggers loadMoreData, which pages through next_page.
        sectionAdapter.setOnLoadMoreListener(()-> loadMoreData());

        sectionAdapter.setLoadingView(getLayoutInflater().inflate(R.layout.layout_load_more,
                (ViewGroup) recyclerView.getParent(), false));

        sectionAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.list_empty_view,
                (ViewGroup) recyclerView.getParent(), false));

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        recyclerView.setAdapter(sectionAdapter);

        setListener();

        // The first request starts only after the adapter and listeners exist, because its
        // callback hands data to sectionAdapter.
        loadInitData();
    }

    private List<DealSection> mSections = new ArrayList<>();

    private HashSet<String> groupSet = new HashSet<>();

    private void setListener() {

        iv_back.setOnClickListener(v->{
            finish();
        });

        sectionAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Clicks at positions outside mSections are ignored, and header rows carry no entity,
            // so only item rows open the detail screen.
            if (position < mSections.size()) {
                DealSection mSection = mSections.get(position);
                if (!mSection.isHeader) {
                    TradingEntity bean = mSection.t;

                    Intent intent = new Intent(ctx, TradingDetailActivity.class);
                    // Both ids travel in one extra, for example order_id "A1" and income_id "B2"
                    // give "A1,B2".
                    String iconId = String.format("%s,%s", bean.order_id, bean.income_id);
                    intent.putExtra("content_id", iconId);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void loadInitData() {

        showDialog();

        Class<TradingResult> resultClass = TradingResult.class;

        ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.DEAL_DETAIL);

        HttpService.doHttp(resultClass, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {

                dismissDialog();

                TradingResult bean = (TradingResult) result;

                // Only api_status 1 with non-null data is used; any other response leaves the list
                // as it was and shows no message.
                if (bean != null && bean.api_status == 1 && bean.data != null) {

                    next_page = bean.data.next_page;

                    tradingList = bean.data.list;

                    if (!ListUtils.isEmpty(tradingList)) {
                        // Sections are appended to mSections, the same list the adapter was built
                        // with, before being passed to setNewData.
                        analyticData(tradingList, mSections);
                        if (!ListUtils.isEmpty(mSections)) {
                            sectionAdapter.setNewData(mSections);
                        }

                    }
                }
            }

            @Override
            public void onFail(String err) {

                dismissDialog();

                showToast(err);
            }
        });

    }

    @Override
    protected void setUI() {

    }

    private void loadMoreData() {

        // A null next_page means the last response offered no further page, so loading ends at
        // once.
        if (next_page != null) {

            HttpService.doHttp(TradingResult.class, next_page, null, new HttpCallBack() {

                @Override
                public void onSuccess(Object result) {

                    TradingResult bean = (TradingResult) result;

                    if (bean != null && bean.api_status == 1 && bean.data != null) {

                        next_page = bean.data.next_page;

                        List<TradingEntity> tradingList = bean.data.list;

                        if (!ListUtils.isEmpty(tradingList)) {

                            // Each page is grouped into a fresh list, so only the new rows go to
                            // the adapter, while groupSet still carries the groups seen on earlier
                            // pages.
                            List<DealSection> mData = new ArrayList<>();

                            analyticData(tradingList, mData);

                            // The list can be empty even when tradingList is not, if every entity
                            // in it was null.
                            if (ListUtils.isEmpty(mData)) { //表示没有更多数据

                                noMoreData();

                             } else {

                               sectionAdapter.notifyDataChangedAfterLoadMore(mData, true);

                            }
                        } else {
                            noMoreData();
                        }
                    } else {
                        noMoreData();
                    }
                }

                @Override
                public void onFail(String err) {

                    ToastSingle.showToast(getApplicationContext(), err);

                    noMoreData();
                }
            });

        } else {
            noMoreData();
        }
    }

    private void analyticData(List<TradingEntity> tradingList, List<DealSection> mData) {

        // The first entity of each unseen group emits a header and then its item; later entities
        // of that group emit only an item. For groups May, May, April the output is header May,
        // item, item, header April, item. Null entities are skipped.
        for (int i = 0; i < tradingList.size(); i++) {

            TradingEntity trading = tradingList.get(i);

            if (trading != null) {
                String group = trading.group;

                // groupSet is never cleared, so a record whose group was headed on an earlier page
                // lands under whichever header precedes it in the list.
                if (groupSet.contains(group)) {

                    mData.add(new DealSection(trading));
                } else {

                    groupSet.add(group);
                    //section 头部数据

                    String header = trading.total_expend + "," + trading.total_income + "," +
                            trading.group;

                    mData.add(new DealSection(true, header)); //头部view

                    mData.add(new DealSection(trading));//内容
                }
            }
        }
    }

    /**
     * Ends paging: the adapter's load-more state is switched off and a "no more data" footer is
     * added at index 0. Posting through recyclerView runs this later on the UI thread rather than
     * from inside the load-more or HTTP callback.
     */
    public void noMoreData() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                sectionAdapter.notifyDataChangedAfterLoadMore(false);

                View footView = getLayoutInflater().inflate(R.layout.nomore_data, (ViewGroup)
                        (recyclerView.getParent()), false);

                sectionAdapter.addFooterView(footView, 0);
            }
        });
    }

    /**
     * Enables the base class's custom transition, which getOverridePendingTransitionMode sets to
     * the right-side variant.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {

        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {

        return TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
