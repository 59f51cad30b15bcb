/*
 * WXPayUtils.onResp picks one: errCode ERR_OK means success, ERR_USER_CANCEL means cancel, and any
 * other code means error.
 */
package com.valneria.vkan.common.pay.wx;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果回调（主线程）
 */
public abstract class AWXPayListener {

    public abstract void onSuccessPay(BaseResp resp);

    public abstract void onErrorPay(BaseResp resp);

    public abstract void onCancelPay(BaseResp resp);
}
