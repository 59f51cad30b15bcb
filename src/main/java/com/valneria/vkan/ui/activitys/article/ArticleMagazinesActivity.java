/*
 * Shows the magazines held in ArticleDetailActivity.magazineList, grouped under section headers,
 * and lets the user open or subscribe to each one. initView turns the list into header and item
 * sections, and MagazineSectionAdapter displays them. Ordinary magazines are subscribed directly
 * through doSubscribe. Type "2" magazines first fetch pay info and open a PaymentDialog. Both
 * paths mark the row as subscribed and refresh only that row. Changes made in VkanMainActivity
 * come back through onActivityResult and are merged into the same section list.
 */
package com.valneria.vkan.ui.activitys.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.MagazineSection;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.special.MagazinePayRes;
import com.valneria.vkan.impl.PaymentListener;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.MagazineSectionAdapter;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.PaymentDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收录本文的所有微刊
 */

public class ArticleMagazinesActivity extends BaseSwipeBackActivity {
    //微刊订阅
    private static final int sSubscription = 0x00000023;

    private ImageView iv_back;
    private TextView tv_title_info;
    private RecyclerView recycler_view;

    /**
     * The assignment shares the list object rather than copying it, and it reads the static field
     * once, when the activity instance is created, so the field must already be filled by then.
     */
    private List<MagazineEntity> mArtMagazines = ArticleDetailActivity.magazineList;
    /**
     * Adapter data: header rows interleaved with magazine rows. Click positions index directly
     * into this list.
     */
    private List<MagazineSection> mSections = new ArrayList<>();
    /**
     * Request map reused by doSubscribe and cleared before every request; getPayInfo builds its
     * own local map instead.
     */
    private Map<String, String> params = new HashMap<>();
    private MagazineSectionAdapter sectionAdapter;
    /**
     * Created on the first paid subscription and reused afterwards; cancelled in onDestroy if it
     * is still showing.
     */
    private PaymentDialog paymentDialog;
    /**
     * Row that the payment listener updates. It is a field rather than a captured value because
     * the listener is attached only once, when the dialog is first created.
     */
    private int payPosition;

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_magazines);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // When ListUtils.isEmpty reports no magazines, mSections stays empty and the title text is
        // not set.
        if (!ListUtils.isEmpty(mArtMagazines)) {
            if (mArtMagazines.size() > 1) {
                // Example with three magazines: the sections become header, magazine 0, header,
                // magazine 1, magazine 2. The first magazine gets its own header, and every later
                // one sits under the second header.
                for (int i = 0; i < mArtMagazines.size(); i++) {
                    if (i == 0) {
                        mSections.add(new MagazineSection(true, "首发微刊"));
                        mSections.add(new MagazineSection(mArtMagazines.get(i)));
                    } else if (i == 1) {
                        mSections.add(new MagazineSection(true, "以下微刊也收藏了此文章"));
                        mSections.add(new MagazineSection(mArtMagazines.get(i)));
                    } else {
                        mSections.add(new MagazineSection(mArtMagazines.get(i)));
                    }
                }
            } else {
                // A single magazine gets one header plus its row, the same layout the loop
                // produces for i == 0.
                mSections.add(new MagazineSection(true, "首发微刊"));
                mSections.add(new MagazineSection(mArtMagazines.get(0)));
            }
            // Counts magazines, not sections: three magazines give "3本微刊" even though five rows
            // are shown.
            tv_title_info.setText(String.format("%d本微刊", mArtMagazines.size()));
        }

        sectionAdapter = new MagazineSectionAdapter(ctx, R.layout.item_ranking_magazine, R.layout.item_magezine_header, mSections);
        recycler_view.setLayoutManager(new LinearLayoutManager(ctx));
        recycler_view.setAdapter(sectionAdapter);
        // setListener attaches click handlers to sectionAdapter, so it must run after the adapter
        // is built.
        setListener();
    }

    private void setListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sectionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the list are ignored, as are header rows; only magazine rows
                // open VkanMainActivity.
                if (position < mSections.size()) {
                    MagazineSection mSection = mSections.get(position);
                    if (!mSection.isHeader) {
                        MagazineEntity bean = mSection.t;
                        Intent intent = new Intent(ctx, VkanMainActivity.class);
                        intent.putExtra("magazine_id", bean.id);//微刊ID
                        // The request code sSubscription lets onActivityResult pick up the
                        // magazine's subscription state when that screen returns.
                        startActivityForResult(intent, sSubscription);
                    }
                }
            }
        });

        sectionAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing happens unless MyViewTool.checkLoginStatus passes and
                // CommonUtils.isFastClick reports no rapid repeat.
                if (MyViewTool.checkLoginStatus(ctx) && !CommonUtils.isFastClick()) {
                    int id = view.getId();
                    if (R.id.iv_subscription == id && !ListUtils.isEmpty(mSections)) {
                        MagazineSection mSection = mSections.get(position);
                        if (!mSection.isHeader) {
                            MagazineEntity bean = mSection.t;
                            if (bean != null) {
                                String payId = bean.id;
                                // Type "2" magazines go through payment, and only while
                                // is_subscribed is "0", so tapping one that is already subscribed
                                // does nothing. Every other type subscribes directly.
                                if ("2".equals(bean.type)) {
                                    if ("0".equals(bean.is_subscribed)) {
                                        getPayInfo(payId, position);
                                    }
                                } else {
                                    doSubscribe(payId, position);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    /**
     * 订阅微刊
     *
     * @param payId    微刊ID
     * @param position
     */
    private void doSubscribe(String payId, final int position) {
        // showDialog is paired with dismissDialog in both callbacks below.
        showDialog();
        // params is shared, so it is cleared to drop keys left by an earlier request before the id
        // is added.
        params.clear();
        params.put("id", payId);
        Class<HttpResultDomain> c = HttpResultDomain.class;
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.MAGAZINE_SUBSCRIBE);
        HttpService.doHttp(c, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // position was captured at tap time, so this assumes mSections has not been
                // reordered while the request was in flight. The row is marked "1" locally without
                // reloading from the server.
                MagazineEntity bean = mSections.get(position).t;
                bean.is_subscribed = "1";
                sectionAdapter.notifyItemChanged(position);
                dismissDialog();
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                ToastSingle.showToast(App.context, err);

            }
        });
    }

    /**
     * 获取支付信息
     *
     * @param payId
     */
    private void getPayInfo(final String payId, final int position) {
        showDialog();
        ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.MAGAZINE_PAY);
        // This local map shadows the params field, so this request never shares state with
        // doSubscribe.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", payId);
        HttpService.doHttp(MagazinePayRes.class, action, params, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                // The dialog opened by showDialog is dismissed first, so the payment dialog
                // appears only after it is gone.
                dismissDialog();
                MagazinePayRes bean = (MagazinePayRes) result;
                if (bean != null) {
                    MagazinePayRes.Content mContent = bean.data;
                    // Both api_status 1 and a non-null data block are required; otherwise the
                    // server's info text is shown as a toast.
                    if (bean.api_status == 1 && mContent != null) {
                        MagazineEntity payBean = mContent.magazine;

                        String magazineId = payBean.id;
                        String payDesc = payBean.pay_desc;
                        String payPrice = payBean.real_price;
                        // The first paid tap builds the dialog and attaches the success listener
                        // once. Later taps reuse it and only refresh the id, text and price.
                        if (CheckHelper.isNull(paymentDialog)) {
                            paymentDialog = new PaymentDialog(ArticleMagazinesActivity.this,
                                    R.style.MaterialDialogSheet);
                            paymentDialog.setMagazineId(magazineId);
                            paymentDialog.setPayDesc(payDesc);
                            paymentDialog.setPayPrice(payPrice);
                            // Stored before the listener exists so that the first successful
                            // payment updates this row.
                            payPosition = position;
                            paymentDialog.setPaymentListener(new PaymentListener() {
                                @Override
                                public void onPaySuccessListener() {
                                    // Reads payPosition at payment time, so with a reused dialog
                                    // it points to the most recently tapped row.
                                    MagazineEntity bean = mSections.get(payPosition).t;
                                    bean.is_subscribed = "1";
                                    sectionAdapter.notifyItemChanged(payPosition);
                                }
                            });
                            paymentDialog.show();
                        } else if (!paymentDialog.isShowing()) {
                            paymentDialog.setMagazineId(magazineId);
                            paymentDialog.setPayText(payDesc);
                            paymentDialog.setPayPrice(payPrice);
                            payPosition = position;
                            paymentDialog.show();
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                ToastSingle.showToast(getApplicationContext(), err);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case sSubscription:
                    String id = data.getStringExtra("magazine_id");
                    String subscribed = data.getStringExtra("is_subscription");
                    // Both extras must be non-empty. The first section whose entity id matches is
                    // updated, and the loop stops there.
                    if (!CommonUtils.isEmpty(id) && !CommonUtils.isEmpty(subscribed)) {
                        if (!ListUtils.isEmpty(mSections)) {
                            for (int i = 0; i < mSections.size(); i++) {
                                MagazineEntity bean = mSections.get(i).t;
                                if (bean != null && id.equals(bean.id)) {
                                    // Notifies the adapter only when the value actually changed,
                                    // which avoids a needless rebind.
                                    if (!subscribed.equals(bean.is_subscribed)) {
                                        bean.is_subscribed = subscribed;
                                        sectionAdapter.notifyItemChanged(i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a payment dialog that is still showing so it is not left attached to a destroyed
        // activity.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.cancel();
            paymentDialog = null;
        }
    }
}
