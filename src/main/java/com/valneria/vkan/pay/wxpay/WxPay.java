/*
 * Turns a server-prepared order into a WeChat SDK pay request and exposes the outcome as an
 * Observable. The request is built and sent only when someone subscribes, and the SDK listener
 * maps success, error and cancel onto the emitter.
 */
package com.valneria.vkan.pay.wxpay;

import android.app.Activity;

import com.valneria.vkan.common.pay.config.PayConfig;
import com.valneria.vkan.common.pay.wx.AWXPayListener;
import com.valneria.vkan.common.pay.wx.WXPayUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.pay.VPay;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class WxPay implements VPay {

    @Override
    public Observable<Boolean> pay(PayContent payContent, final Activity activity) {

        final WxPayContent content = payContent.getWxContent();
        // Observable.create runs subscribe once per subscriber, so each subscription sends its own
        // pay request.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                PayReq payRequest = new PayReq();
                // The app and merchant ids come from PayConfig rather than from the content's
                // appid and partnerid; the remaining fields are copied from the content.
                payRequest.appId = PayConfig.APP_ID;
                payRequest.partnerId = PayConfig.MCH_ID;
                payRequest.prepayId = content.prepayid;
                payRequest.packageValue = content.sPackage;
                payRequest.nonceStr = content.noncestr;
                payRequest.timeStamp = content.timestamp;
                payRequest.sign = content.sign;
                WXPayUtils.getInstance().pay(activity, payRequest, new AWXPayListener() {
                    @Override
                    public void onSuccessPay(BaseResp resp) {
                        // Success emits a single true and then completes.
                        e.onNext(true);
                        e.onComplete();

                    }

                    @Override
                    public void onErrorPay(BaseResp resp) {
                        // Every SDK error maps to an IllegalArgumentException, so subscribers
                        // handle it in onError.
                        e.onError(new IllegalArgumentException("支付失败"));
                    }

                    @Override
                    public void onCancelPay(BaseResp resp) {
                        // Cancelling shows a toast and completes without emitting, so subscribers
                        // see completion with no value.
                        ToastSingle.showToast(activity, "取消支付");
                        e.onComplete();
                    }
                });
            }
        });
    }
}
