/*
 * Lists the user's activation codes and lets the user activate one after confirming in a dialog.
 * initView sets the title and starts a GET tagged HTTP_LOAD_INIT. handleHttpResult stores the
 * returned list and calls setUI, which builds the adapter once and only swaps data afterwards.
 * Tapping a row's use button records the chosen entry and its position in shared fields.
 * Confirming runs useCode, which posts that code tagged USE_CODE. The reply is applied to the same
 * entry in place and that row is redrawn.
 */
package com.valneria.vkan.ui.activitys.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.BeanUtils;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.HttpCodeUseDomain;
import com.valneria.vkan.domain.user.CouPonDetail;
import com.valneria.vkan.domain.user.UserCouPonDomain;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.ui.adapter.UserCouPonAdapter;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponHistoryActivity extends BaseFragmentActivity {


    /**
     * Request tag for the activation call, kept apart from HTTP_LOAD_INIT, which tags the list load in
     * handleHttpResult.
     */
    private static final int USE_CODE = 1001;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private UserCouPonAdapter mAdapter;
    /**
     * Null until the first list result arrives, and setUI hands this same list to the adapter.
     */
    private List<CouPonDetail> codes;
    /**
     * Reused for every activation request and cleared first, so an earlier code can never be sent
     * twice.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * The selected row, shared across the click handler, useCode and updateItem. It stays set
     * after a request, so a later click on an empty list reuses the previous entry.
     */
    private CouPonDetail couPonDetail;
    /**
     * Read from the tapped view's tag rather than the adapter position, and used as the index for
     * notifyItemChanged.
     */
    private int usePosition;

    public CouponHistoryActivity() {
    }

    public static void start(Context ctx) {
        Intent starter = new Intent(ctx, CouponHistoryActivity.class);
        ctx.startActivity(starter);
    }


    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Dismissed before any branch, so the progress dialog closes on both success and failure.
        dismissDialog();
        // Payloads are read only when responseCode is HTTP_OK. Any other code for the list request
        // goes to setEmptyView.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    UserCouPonDomain resultDomain = (UserCouPonDomain) data;
                    if (resultDomain != null && resultDomain.api_status == 1) {
                        // Replaces the list only when api_status is 1. Any other status keeps the
                        // previous list.
                        codes = resultDomain.data.list;
                        setUI();
                    }
                    break;
                case USE_CODE:
                    HttpCodeUseDomain mResult = (HttpCodeUseDomain) data;
                    if (mResult != null && mResult.data != null) {
                        if (mResult.api_status == 1) {
                            // Event 36 goes out only on a successful activation. The item update
                            // and toast below still run for other statuses whenever data is
                            // present.
                            MessageEvent event = new MessageEvent(36);
                            EventBus.getDefault().post(event);
                        }
                        updateItem(mResult.data.code);
                        showToast(mResult.info);
                    }
                    break;
            }

        } else if (what == HttpService.HTTP_LOAD_INIT) {
            setEmptyView();
        }
        // Runs after every result, including failures and USE_CODE replies. This builds the
        // adapter on the first response even when the load failed and codes is still unset. After
        // a successful list load, setUI therefore runs twice.
        setUI();

    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_coup);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list when an existing instance is brought back with a new intent.
        loadInitData();
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "口令激活列表", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        showDialog();
        final ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.GET_COUPON_CODE);
        HttpService.doHttp(UserCouPonDomain.class, mAction, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        if (mAdapter == null) {
            mAdapter = new UserCouPonAdapter(this, R.layout.item_coupon, codes);
            // Both views are inflated against the RecyclerView's parent without attaching, so they
            // get that parent's layout params but are added only by the adapter.
            mAdapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more,
                    (ViewGroup) recyclerView.getParent(), false));
            mAdapter.setEmptyView(LayoutInflater.from(ctx).inflate(R.layout.list_empty_view,
                    (ViewGroup) recyclerView.getParent(), false));
            mAdapter.openLoadMore(false);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                }
            });
            mAdapter.openLoadAnimation(3);
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(com.valneria.vkan.ui.view.adapter.BaseQuickAdapter adapter, View view, int position) {
                    // The fast-click guard drops rapid repeat taps so one tap cannot open stacked
                    // confirm dialogs.
                    if (!CommonUtils.isFastClick()) {
                        int i = view.getId();
                        if (R.id.tv_use == i) {
                            if (!ListUtils.isEmpty(codes)) {
                                couPonDetail = codes.get(position);
                                // The tag must hold an Integer set by the adapter. A missing tag
                                // makes this unboxing throw.
                                usePosition = (int) view.getTag();
                            }
                            if (couPonDetail != null) {
                                AlertDlgHelper.show(ctx, "您确定激活使用此口令码？", couPonDetail.code, "取消", "激活", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The negative button does nothing except let the helper
                                        // close the dialog. Only the positive button triggers
                                        // activation.
                                        useCode();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else {
            // An empty or null reload leaves the old rows visible, because setNewData is skipped.
            if (!ListUtils.isEmpty(codes)) {
                mAdapter.setNewData(codes);
            }
        }
    }

    /**
     * Depends on couPonDetail being set by the click handler before it runs.
     */
    private void useCode() {
        showDialog();
        ActionDomain action = RelConfig.getAction(Method.POST, RelConfig.ACTIVE_CODE);
        params.clear();
        params.put("code", couPonDetail.code);
        HttpService.doHttp(HttpCodeUseDomain.class, action, params, this, USE_CODE);
    }

    private void updateItem(CouPonDetail code) {
        if (code != null) {
            try {
                // The copy works on couPonDetail, which is the same object stored in codes, so the
                // list reflects the server's returned state without a reload. A failed copy is
                // only printed, and the row is still redrawn.
                BeanUtils.copyObjectValues(code, couPonDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyItemChanged(usePosition);
        }
    }


    private void setEmptyView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lifecycle hooks check mAdapter, because setUI builds it only after the first HTTP
        // result.
        if (mAdapter != null)
            mAdapter.shareFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.updateUI();
    }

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
