/*
 * Each payClientSign call that has a listener ends in one of these, on the main thread, with the
 * caller's OrderInfoModel.
 */
package com.valneria.vkan.common.pay.utils;

import com.valneria.vkan.common.pay.constant.PayResult;

/**
 * 支付宝支付结果回调（主线程）
 */
public interface IAliPayListener {

    void paySuccess(PayResult payResult, OrderInfoModel infoModel);

    void payFail(PayResult payResult, OrderInfoModel infoModel);

    void payWaitConfirm(PayResult payResult, OrderInfoModel infoModel);
}
