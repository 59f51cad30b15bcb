/*
 * Holds the listener of the payment in progress. pay stores it and sends the request; onResp, fed
 * by the entry activity or by pay itself when sending fails, clears it and posts one callback to
 * the main thread. Results arrive as opensdk responses and are copied into the older SDK's
 * BaseResp that the listener expects.
 */
package com.valneria.vkan.common.pay.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.valneria.vkan.common.pay.config.PayConfig;

/**
 * 微信支付（opensdk）。pay 发出请求；微信把结果交给 wxapi.WXPayEntryActivity，
 * 由它调用 onResp 转给本次支付的监听。结果只来自微信，本类不会自行报告成功。
 */
public class WXPayUtils {

    private static volatile WXPayUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one payment is tracked, so calling pay again before a result replaces the earlier
     * listener, which then never hears.
     */
    private AWXPayListener listener;

    private WXPayUtils() {
    }

    public static WXPayUtils getInstance() {
        if (instance == null) {
            synchronized (WXPayUtils.class) {
                if (instance == null) {
                    instance = new WXPayUtils();
                }
            }
        }
        return instance;
    }

    private static IWXAPI api(Context context, String appId) {
        // The application context is passed so the API object holds no activity; the app id is
        // registered on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * 已安装微信且版本支持支付
     */
    public boolean isWXSupported(Context context) {
        if (context == null) return false;
        IWXAPI api = api(context, PayConfig.APP_ID);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 发起支付。请求没能交给微信时立即回调 onErrorPay。
     */
    public void pay(Activity activity, PayReq request, AWXPayListener payListener) {
        this.listener = payListener;
        // An app id in the request wins over PayConfig.APP_ID.
        String appId = request.appId != null ? request.appId : PayConfig.APP_ID;
        IWXAPI api = api(activity, appId);
        // sendReq is tried only when WeChat is installed. When it is not installed, or sendReq
        // returns false, a synthetic ERR_SENT_FAILED response goes through onResp, which posts
        // onErrorPay.
        boolean sent = api.isWXAppInstalled() && api.sendReq(request);
        if (!sent) {
            com.tencent.mm.opensdk.modelbase.BaseResp failed = new com.tencent.mm.opensdk.modelpay.PayResp();
            failed.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_SENT_FAILED;
            failed.errStr = "微信未安装或请求发送失败";
            onResp(failed);
        }
    }

    /**
     * 微信支付结果（WXPayEntryActivity.onResp 调用）。只处理支付类型的结果，每次支付只回调一次。
     */
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Responses that are not payments return before the listener is cleared, so they leave a
        // pending payment still waiting.
        if (resp == null || resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        final AWXPayListener l = listener;
        // Cleared before posting, so a second response for the same payment finds null and is
        // dropped.
        listener = null;
        if (l == null) {
            return;
        }
        final BaseResp result = wrap(resp);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK) {
                    l.onSuccessPay(result);
                } else if (result.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL) {
                    l.onCancelPay(result);
                } else {
                    l.onErrorPay(result);
                }
            }
        });
    }

    /**
     * 监听接口沿用旧 SDK 的 BaseResp 类型，这里把 opensdk 的结果复制过去
     */
    private static BaseResp wrap(final com.tencent.mm.opensdk.modelbase.BaseResp src) {
        // An object already of the old type is returned as is; otherwise an anonymous subclass
        // forwards getType and checkArgs, and the four public fields are copied.
        if (src instanceof BaseResp) {
            return (BaseResp) src;
        }
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return src.getType();
            }

            @Override
            public boolean checkArgs() {
                return src.checkArgs();
            }
        };
        resp.errCode = src.errCode;
        resp.errStr = src.errStr;
        resp.transaction = src.transaction;
        resp.openId = src.openId;
        return resp;
    }
}
