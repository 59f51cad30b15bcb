/*
 * Shows the details of a single transaction. start stores a "content_id" string holding two
 * comma-separated ids, and intentData reads it back. initView binds the views, then loadInitData
 * splits the string into order_id and income_id and requests the order-detail action as a
 * TradingDetailResult. A status of 1 with data stores the entity and calls setUI, which picks one
 * of two row sets depending on whether amount_sign contains "+". Failed requests are retried using
 * the base class's mCurrentRetryCount until Constants.sMaxNumRetries is reached, and then a dialog
 * offers only to close the screen.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.profile.TradingDetailEntity;
import com.valneria.vkan.domain.profile.TradingDetailResult;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.HashMap;

public class TradingDetailActivity extends BaseFragmentActivity {

    private ImageView iv_back, iv_share;
    /**
     * Must hold at least one comma, since loadInitData reads the first two parts of the split.
     */
    private String arguments;
    private ProgressWheel progressWheel;
    private LinearLayout progressBar;
    private TextView tv_price, tv_price_desc, tv_detail_desc, tv_user_desc;
    private ImageView iv_user;
    private TextView tv_order_desc, tv_pay_desc, tv_status_desc, tv_time_desc, tv_number_desc;
    private TextView tv_time, tv_refund_desc, tv_order;
    private RelativeLayout rl_user, rl_order, rl_pay, rl_time, rl_number,
            rl_refund, rl_status;
    /**
     * Set only by a successful response; setUI reads it without checks, so setUI must not run
     * before that.
     */
    private TradingDetailEntity tradingEntity;

    public static void start(Context ctx, String contentId) {
        Intent intent = new Intent(ctx, TradingDetailActivity.class);
        intent.putExtra("content_id", contentId);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        arguments = getIntent().getStringExtra("content_id");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill_detail);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_desc = (TextView) findViewById(R.id.tv_price_desc);
        tv_detail_desc = (TextView) findViewById(R.id.tv_detail_desc);

        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        tv_user_desc = (TextView) findViewById(R.id.tv_user_desc);
        iv_user = (ImageView) findViewById(R.id.iv_user);

        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        tv_order_desc = (TextView) findViewById(R.id.tv_order_desc);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_pay_desc = (TextView) findViewById(R.id.tv_pay_desc);
        tv_status_desc = (TextView) findViewById(R.id.tv_status_desc);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
        tv_number_desc = (TextView) findViewById(R.id.tv_number_desc);
        rl_refund = (RelativeLayout) findViewById(R.id.rl_refund);
        tv_refund_desc = (TextView) findViewById(R.id.tv_refund_desc);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_order = (TextView) findViewById(R.id.tv_order);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);

        setListener();
        loadInitData();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {
        ViewUtils.viewVisible(progressBar);
        ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.ORDER_DETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        // For "12,34", order_id is "12" and income_id is "34"; any text after a second comma is
        // ignored.
        params.put("order_id", arguments.split(",")[0]);
        params.put("income_id", arguments.split(",")[1]);
        HttpService.doHttp(TradingDetailResult.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                TradingDetailResult bean = (TradingDetailResult) result;
                // A null result only hides the progress bar and leaves the screen as laid out.
                if (bean != null) {
                    // A status of 1 without data is treated like a failure and shows the info text
                    // as a toast.
                    if (bean.api_status == 1 && bean.data != null) {
                        tradingEntity = bean.data;
                        setUI();
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // Each failure raises the inherited counter and calls loadInitData again, which
                // shows the progress bar and rebuilds the params. With a limit of 3, up to four
                // requests go out before reqError; the counter is not reset on success here.
                if (mCurrentRetryCount < Constants.sMaxNumRetries) {
                    ++mCurrentRetryCount;
                    loadInitData();
                } else
                    reqError(err);
            }
        });
    }

    @Override
    protected void setUI() {
        // For a sign of "+" and an amount of "5.00", the text reads "+ 5.00".
        tv_price.setText(String.format("%s %s", tradingEntity.amount_sign, tradingEntity.amount));
        tv_price_desc.setText(tradingEntity.title);
        tv_detail_desc.setText(tradingEntity.description);

        String order_status = tradingEntity.order_status;
        // The status and number rows appear only when their values are non-empty; this holds in
        // both branches below.
        if (!StringUtils.isEmpty(order_status)) {
            ViewUtils.viewVisible(rl_status);
            tv_status_desc.setText(order_status);
        } else {
            ViewUtils.viewGone(rl_status);
        }

        String order_number = tradingEntity.order_number;
        if (!StringUtils.isEmpty(order_number)) {
            ViewUtils.viewVisible(rl_number);
            tv_number_desc.setText(order_number);
        } else {
            ViewUtils.viewGone(rl_number);
        }

        // Any sign text containing "+" takes the green branch with the user and refund or time
        // rows. Every other sign, such as "-", takes the dark branch with the order, pay and time
        // rows.
        if (tradingEntity.amount_sign.contains("+")) {
            tv_price.setTextColor(ContextCompat.getColor(ctx, R.color.color_darkMuted_green));
            // The user row is shown only when a user_img object came back; its src is loaded as an
            // avatar.
            if (tradingEntity.user_img != null) {
                ViewUtils.viewVisible(rl_user);
                ImgUtils.loadHeadDefBitmap(tradingEntity.user_img.src, iv_user);
                tv_user_desc.setText(tradingEntity.nickname);
            } else {
                ViewUtils.viewGone(rl_user);
            }

            // A refund time replaces the time row, so the two rows are never both shown in this
            // branch.
            if (!StringUtils.isEmpty(tradingEntity.refund_time)) {
                ViewUtils.viewVisible(rl_refund);
                ViewUtils.viewGone(rl_time);
                tv_refund_desc.setText(tradingEntity.refund_time);
            } else {
                ViewUtils.viewGone(rl_refund);
                String pay_time = tradingEntity.pay_time;
                if (!StringUtils.isEmpty(pay_time)) {
                    ViewUtils.viewVisible(rl_time);
                    tv_time.setText("交易时间");
                    tv_time_desc.setText(tradingEntity.pay_time);
                } else {
                    ViewUtils.viewGone(rl_time);
                }
            }
        } else {
            ViewUtils.viewGone(rl_user);
            tv_price.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));

            // If both numbers2 and numbers are set, the second block overwrites the first. For
            // numbers2 "monthly" and numbers "2", the row shows the quantity label with "2".
            if (!StringUtils.isEmpty(tradingEntity.numbers2)) {
                ViewUtils.viewVisible(rl_order);
                tv_order.setText("订购方式");
                tv_order_desc.setText(tradingEntity.numbers2);
            }
            if (!StringUtils.isEmpty(tradingEntity.numbers)) {
                ViewUtils.viewVisible(rl_order);
                tv_order.setText("购买数量");
                tv_order_desc.setText(tradingEntity.numbers);
            }

            // In this branch, rows are only ever made visible; when a value is empty, the row
            // keeps the visibility set by the layout.
            if (!StringUtils.isEmpty(tradingEntity.pay_type)) {
                ViewUtils.viewVisible(rl_pay);
                tv_pay_desc.setText(tradingEntity.pay_type);
            }

            if (!StringUtils.isEmpty(tradingEntity.pay_time)) {
                ViewUtils.viewVisible(rl_time);
                tv_time.setText("支付时间");
                tv_time_desc.setText(tradingEntity.pay_time);
            }
        }
    }

    /**
     * Nothing is shown once the activity is finishing, so a late failure does not open a dialog on
     * a closing screen. An empty message falls back to the tv_netError string, and the only button
     * closes the activity.
     */
    private void reqError(String message) {
        if (!isFinishing()) {
            ViewUtils.viewGone(progressWheel);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.darkBlueGrey)
                    .setIcon(R.drawable.ic_info_outline_white)
                    .setSavedInstanceState(null)
                    .setTitle("提示:")
                    .setMessage(StringUtils.isEmpty(message) ?
                            getResources().getString(R.string.tv_netError) : message)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
