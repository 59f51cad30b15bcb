/*
 * Balance payment client whose pay ignores both arguments and emits true immediately, then
 * completes.
 */
package com.valneria.vkan.pay.balancepay;

import android.app.Activity;

import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.pay.VPay;

import io.reactivex.Observable;

/**
 * 类描述：余额（评论）支付
 */
public class CommentPay implements VPay {

    @Override
    public Observable<Boolean> pay(PayContent obj, Activity activity) {
        return Observable.just(true);
    }
}
