/*
 * A bottom-sheet dialog that offers WeChat Pay and Alipay for one commodity, identified by
 * magazineId and priced by payPrice; callers set both before a payment button is tapped, and set
 * payDesc and the member flag before the dialog is first shown. Each payment path first posts type
 * "2", the commodity id and the price to a server endpoint. An api_status of 1 returns provider
 * order data that is handed to that provider's SDK, while 2 is treated as already paid and fires
 * the success listener at once. The success listener also fires from each SDK's success callback.
 * When a member listener is set, the Alipay button hands control to it instead.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.pay.config.PayConfig;
import com.valneria.vkan.common.pay.constant.PayResult;
import com.valneria.vkan.common.pay.utils.AliPayUtils;
import com.valneria.vkan.common.pay.utils.IAliPayListener;
import com.valneria.vkan.common.pay.utils.OrderInfoModel;
import com.valneria.vkan.common.pay.wx.AWXPayListener;
import com.valneria.vkan.common.pay.wx.WXPayUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.PayCreateResEntity;
import com.valneria.vkan.domain.thinktank.PayWeChatResEntity;
import com.valneria.vkan.impl.PaymentListener;
import com.valneria.vkan.impl.PaymentMemberListener;
import com.valneria.vkan.ui.view.ExpandedBottomSheetDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 支付
 */
public class PaymentDialog extends ExpandedBottomSheetDialog {

    private TextView tv_payDesc, pay_weCha, pay_aliPay, tv_cancel;
    private BaseFragmentActivity mActivity;
    /**
     * Shared by both payment requests and cleared before each one, so keys from an earlier request
     * never carry over.
     */
    private Map<String, String> params = new HashMap<>();
    private String payDesc, magazineId, payPrice;
    private PaymentListener payListener;
    private PaymentMemberListener memberListener;
    /**
     * Read only in onCreate, so setMember must be called before the dialog is first shown.
     */
    private boolean payMember;  // 会员支付时隐藏微信支付

    public PaymentDialog(@NonNull Activity context) {
        super(context);
        // mActivity is assigned only for a BaseFragmentActivity, yet onCreate and both payment
        // requests use it to inflate the layout and show progress, so callers must pass one.
        if (context instanceof BaseFragmentActivity) this.mActivity = (BaseFragmentActivity) context;
    }

    protected PaymentDialog(@NonNull Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (context instanceof BaseFragmentActivity) this.mActivity = (BaseFragmentActivity) context;
    }

    public PaymentDialog(@NonNull BaseFragmentActivity context, @StyleRes int theme) {
        super(context, theme);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_magazine_pay, null);
        setContentView(dialogView);
        View parent = (View) dialogView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A measure spec of 0 is UNSPECIFIED in both dimensions, which yields the layout's full
        // natural height; using that as the peek height shows the whole sheet without any
        // dragging.
        dialogView.measure(0, 0);
        behavior.setPeekHeight(dialogView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet's container to the top, centred horizontally, inside the coordinator
        // layout.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(layoutParams);
        super.onCreate(savedInstanceState);

        // 初始化控件
        pay_weCha = (TextView) dialogView.findViewById(R.id.pay_weChat);
        pay_aliPay = (TextView) dialogView.findViewById(R.id.pay_aliPay);
        tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_payDesc = (TextView) dialogView.findViewById(R.id.tv_payTitle);

        // payDesc is applied only here; after creation, setPayText is the way to change the title.
        if (!StringUtils.isEmpty(payDesc)) {
            tv_payDesc.setText(payDesc);
        }

        // Member payments offer Alipay only, so the WeChat option is hidden.
        if (payMember) {  //会员标识
            ViewUtils.viewGone(pay_weCha);
        } else {
            ViewUtils.viewVisible(pay_weCha);
        }
        // 设置监听
        setListener();
    }

    private void setListener() {

        //微信支付
        pay_weCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WXPayUtils.getInstance().isWXSupported(mActivity)) {
                    reqWeChatPay();
                } else {
                    ToastSingle.showToast(App.context, "您没有安装微信~");
                }
                // The dialog closes as soon as the tap is handled; the request's callbacks report
                // through the activity's progress dialog and toasts, not through these views.
                dismiss();
            }
        });

        pay_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a member listener set, the listener handles Alipay and the dialog stays
                // open; otherwise the normal order flow runs and the dialog closes.
                if (memberListener != null) {
                    memberListener.onAlipayListener();
                } else {
                    reqAliPay();
                    dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    // 微信支付
    private void reqWeChatPay() {
        // The activity's progress dialog stays up until either callback dismisses it.
        mActivity.showDialog();
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.PAY_WECHAT);
        params.clear();
        params.put("type", "2");
        params.put("commodity_id", magazineId);
        params.put("money", payPrice);

        HttpService.doHttp(PayWeChatResEntity.class, mAction, params, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                mActivity.dismissDialog();
                PayWeChatResEntity bean = (PayWeChatResEntity) result;
                if (bean != null) {
                    // Status 1 carries prepay data to hand to the SDK, and 2 means already paid;
                    // any other status just dismisses the progress with no message.
                    if (bean.api_status == 1) {
                        PayWeChatResEntity.Content mContent = bean.data;
                        PayWeChatResEntity.Content.PrePay wx_prepay = mContent.wx_prepay;
                        if (wx_prepay != null) {
                            // The shared APP_ID is overwritten from the response before
                            // doWeChatPay reads it when building the request, so this step must
                            // come first.
                            PayConfig.APP_ID = wx_prepay.appid;
                            String partnerid = wx_prepay.partnerid;
                            String prepayid = wx_prepay.prepayid;
                            String Package = wx_prepay.sPackage;
                            String noncestr = wx_prepay.noncestr;
                            String timestamp = wx_prepay.timestamp;
                            String sign = wx_prepay.sign;
                            doWeChatPay(prepayid, Package, noncestr, timestamp, sign);
                        }
                    } else if (bean.api_status == 2) {
                        if (payListener != null) payListener.onPaySuccessListener();
                        ToastSingle.showToast(App.context, Constants.PAY_MESSAGE);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                mActivity.dismissDialog();
                ToastSingle.showToast(App.context, err);
            }
        });
    }


    private void doWeChatPay(String prepayid, String Package, String noncestr, String timestamp, String sign) {
        PayReq request = new PayReq();
        request.appId = PayConfig.APP_ID;
        // The partner id comes from the configured PayConfig.MCH_ID, not from the server response.
        request.partnerId = PayConfig.MCH_ID;
        request.prepayId = prepayid;
        request.packageValue = Package;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        WXPayUtils.getInstance().pay(mActivity, request, new AWXPayListener() {
            @Override
            public void onSuccessPay(BaseResp baseResp) {
                ToastSingle.showToast(App.context, "支付成功");
                if (payListener != null) payListener.onPaySuccessListener();
            }

            @Override
            public void onErrorPay(BaseResp baseResp) {
                ToastSingle.showToast(App.context, "支付失败");
            }

            @Override
            public void onCancelPay(BaseResp baseResp) {
                ToastSingle.showToast(App.context, "取消支付");
            }
        });
    }

    // 支付宝支付
    private void reqAliPay() {
        mActivity.showDialog();
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.PAY_CREATE_ORDER);
        params.clear();
        params.put("type", "2");
        params.put("commodity_id", magazineId);
        params.put("money", payPrice);
        HttpService.doHttp(PayCreateResEntity.class, mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mActivity.dismissDialog();
                PayCreateResEntity bean = (PayCreateResEntity) result;
                if (bean != null) {
                    if (bean.api_status == 1) {
                        // When api_status is 1, data is assumed to be non-null; its fields are
                        // read without a check.
                        PayCreateResEntity.Content mContent = null;
                        mContent = bean.data;
                        String body = mContent.goods_name;
                        String price = mContent.money;
                        String out_trade_no = mContent.order_number; // 订单的号
                        String expire_time = mContent.expire_date;     // 到期时间
                        // The server-supplied notify URL is stored in the shared PayConfig before
                        // the order string is built.
                        PayConfig.NOTIFY_URL = mContent.notify_url; // 完成url
                        // The order string is built from the goods name as subject, the server's
                        // order number, the fixed body "商品详情", the price and the expiry time.
                        doAliPay(AliPayUtils.getInstance().getOrderInfo(body, out_trade_no, "商品详情", price, expire_time));
                    } else if (bean.api_status == 2) {
                        if (payListener != null) payListener.onPaySuccessListener();
                        ToastSingle.showToast(App.context, Constants.PAY_MESSAGE);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                mActivity.dismissDialog();
                ToastSingle.showToast(App.context, err);
            }
        });
    }


    /**
     * Public so that a caller holding an already built order string, such as a member-payment
     * flow, can start Alipay directly.
     */
    public void doAliPay(String data) {
        OrderInfoModel infoModel = new OrderInfoModel();
        infoModel.pay_info = data;
        AliPayUtils.getInstance().payClientSign(mActivity, infoModel, new IAliPayListener() {
            @Override
            public void paySuccess(PayResult payResult, OrderInfoModel orderInfoModel) {
                ToastSingle.showToast(App.context, "支付成功");
                if (payListener != null) payListener.onPaySuccessListener();
            }

            @Override
            public void payFail(PayResult payResult, OrderInfoModel orderInfoModel) {
                ToastSingle.showToast(App.context, "支付失败");
            }

            @Override
            public void payWaitConfirm(PayResult payResult, OrderInfoModel orderInfoModel) {
                // A pending confirmation only shows a toast and does not fire the success
                // listener.
                ToastSingle.showToast(App.context, "支付确认中..");
            }
        });
    }


    /**
     * Stored and applied only when onCreate runs, so it must be called before the dialog is first
     * shown.
     */
    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /**
     * Writes straight to the title view, so it works only after onCreate has assigned tv_payDesc;
     * an empty value leaves the current text unchanged.
     */
    public void setPayText(String payDesc) {
        if (!StringUtils.isEmpty(payDesc)) {
            tv_payDesc.setText(payDesc);
        }
    }

    public void setPaymentListener(PaymentListener payListener) {
        this.payListener = payListener;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }


    public void setMember(boolean payMember) {
        this.payMember = payMember;
    }

    /**
     * When set, the Alipay button calls this listener instead of creating an order, and the dialog
     * is left open.
     */
    public void setPayMemberListener(PaymentMemberListener listener) {
        this.memberListener = listener;
    }


}
