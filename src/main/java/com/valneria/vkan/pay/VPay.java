package com.valneria.vkan.pay;

import android.app.Activity;

import com.valneria.vkan.domain.PayContent;

import io.reactivex.Observable;

/**
 * 类描述：支付接口
 */
public interface VPay {

    /**
     * 操作支付请求命令
     * @param obj 支付参数对象
     * @param activity 发起交易的activity
     * @return 发布者
     */
    Observable<Boolean> pay(PayContent obj, Activity activity);

}
