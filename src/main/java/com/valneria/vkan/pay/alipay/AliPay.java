/*
 * Runs an Alipay client-side payment as a cold Observable. Each subscription builds the order
 * string from the PayContent's Ali content and starts the signed payment in the given activity.
 * The listener callbacks are translated into a single true value, an error, or a toast.
 */
package com.valneria.vkan.pay.alipay;

import android.app.Activity;

import com.valneria.vkan.common.pay.constant.PayResult;
import com.valneria.vkan.common.pay.utils.AliPayUtils;
import com.valneria.vkan.common.pay.utils.IAliPayListener;
import com.valneria.vkan.common.pay.utils.OrderInfoModel;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.pay.VPay;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AliPay implements VPay {

    @Override
    public Observable<Boolean> pay(final PayContent payContent, final Activity activity) {
        // Observable.create defers the payment start until subscription, so subscribing twice
        // starts two payments.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                String orderInfo = AliPayUtils.getInstance().getOrderInfo(payContent.getAliContent());
                OrderInfoModel orderInfoModel = new OrderInfoModel();
                orderInfoModel.pay_info = orderInfo;
                AliPayUtils.getInstance().payClientSign(activity, orderInfoModel, new IAliPayListener() {
                    @Override
                    public void paySuccess(PayResult payResult, OrderInfoModel infoModel) {
                        // Success emits true and then completes, ending the stream.
                        e.onNext(true);
                        e.onComplete();
                    }

                    @Override
                    public void payFail(PayResult payResult, OrderInfoModel infoModel) {
                        // Failure carries the PayResult's result string as the error message.
                        e.onError(new IllegalArgumentException(payResult.getResult()));
                    }

                    @Override
                    public void payWaitConfirm(PayResult payResult, OrderInfoModel infoModel) {
                        // Pending confirmation only shows a toast and emits nothing, so the
                        // subscriber keeps waiting for another callback.
                        ToastSingle.showToast(activity,"支付确认中..");
                    }
                });
            }
        });
    }
}
