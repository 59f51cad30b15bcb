/*
 * Builds an Alipay order string, may append an RSA signature, and hands it to the Alipay SDK on a
 * background thread. The SDK's result map becomes a PayResult, which deliver posts to the main
 * thread and routes to one of the three listener calls. Early failures (no activity, an empty
 * order string, an encoding error) skip the SDK but still go through deliver. PayConfig.NOTIFY_URL
 * is shared static state: getOrderInfo(AliPayContent) may set it, and the string builder reads it.
 */
package com.valneria.vkan.common.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.valneria.vkan.common.pay.config.PayConfig;
import com.valneria.vkan.common.pay.constant.PayResult;
import com.valneria.vkan.pay.alipay.AliPayContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * 支付宝支付（客户端签名）。getOrderInfo 拼订单串，payClientSign 用商户私钥签名后交给支付宝 SDK，
 * 结果在主线程回调。结果只来自支付宝 SDK，本类不会自行报告成功。
 */
public class AliPayUtils {

    /** 合作者身份 id（PID） */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 收款支付宝账号 */
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    /** 商户 RSA 私钥（PKCS8，Base64） */
    private static final String RSA_PRIVATE = "";

    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AliPayUtils instance;
    /**
     * Bound to the main looper, so every listener call runs on the main thread, whatever thread
     * calls deliver.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AliPayUtils() {
    }

    public static AliPayUtils getInstance() {
        if (instance == null) {
            synchronized (AliPayUtils.class) {
                if (instance == null) {
                    instance = new AliPayUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 用服务器下单结果拼订单串
     */
    public String getOrderInfo(AliPayContent content) {
        if (content == null) {
            return "";
        }
        // An empty notify_url keeps whatever NOTIFY_URL already holds, which may be the value
        // written for an earlier order.
        if (!TextUtils.isEmpty(content.notify_url)) {
            PayConfig.NOTIFY_URL = content.notify_url;
        }
        return getOrderInfo(content.goods_name, content.order_number, content.desc, content.money, content.expire_date);
    }

    /**
     * 拼订单串（未签名）
     *
     * @param subject      商品名称
     * @param outTradeNo   商户订单号
     * @param body         商品详情
     * @param price        金额（元）
     * @param expireTime   订单过期时间，空时 30 分钟
     */
    public String getOrderInfo(String subject, String outTradeNo, String body, String price, String expireTime) {
        // Each value is wrapped in double quotes and null becomes empty: price "0.01" gives
        // &total_fee="0.01", and a null body gives &body="". The result carries no signature.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(nonNull(outTradeNo)).append("\"");
        sb.append("&subject=\"").append(nonNull(subject)).append("\"");
        sb.append("&body=\"").append(nonNull(body)).append("\"");
        sb.append("&total_fee=\"").append(nonNull(price)).append("\"");
        sb.append("&notify_url=\"").append(nonNull(PayConfig.NOTIFY_URL)).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"").append(TextUtils.isEmpty(expireTime) ? "30m" : expireTime).append("\"");
        return sb.toString();
    }

    /**
     * 签名订单串并调起支付宝
     */
    public void payClientSign(final Activity activity, final OrderInfoModel infoModel, final IAliPayListener listener) {
        // The SDK receives infoModel.pay_info, not the output of getOrderInfo, so the caller must
        // store the order string there first.
        final String orderInfo = infoModel != null ? infoModel.pay_info : null;
        if (activity == null || TextUtils.isEmpty(orderInfo)) {
            deliver(new PayResult(PayResult.STATUS_FAIL, null, "订单信息为空"), infoModel, listener);
            return;
        }
        // 配置了私钥时附上签名；没有私钥时原样交给 SDK，由支付宝拒绝未签名的订单
        String sign = sign(orderInfo);
        String signed = orderInfo;
        if (sign != null) {
            try {
                // The Base64 signature can hold +, / and =, which URL encoding turns into %2B, %2F
                // and %3D before the signature is quoted into the string.
                signed = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
            } catch (UnsupportedEncodingException e) {
                deliver(new PayResult(PayResult.STATUS_FAIL, null, "订单签名失败"), infoModel, listener);
                return;
            }
        }
        final String payInfo = signed;
        // 支付宝 SDK 的 pay 会阻塞，放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayResult result;
                // A RuntimeException from the SDK becomes a 4000 result with the exception message
                // as memo, so the listener still hears exactly once.
                try {
                    Map<String, String> raw = new PayTask(activity).payV2(payInfo, true);
                    result = new PayResult(raw);
                } catch (RuntimeException e) {
                    result = new PayResult(PayResult.STATUS_FAIL, null, e.getMessage());
                }
                deliver(result, infoModel, listener);
            }
        }).start();
    }

    /**
     * With a null listener the result is dropped. Otherwise 9000 goes to paySuccess, 8000 or 6004
     * to payWaitConfirm, and every other status, null included, to payFail.
     */
    private void deliver(final PayResult result, final OrderInfoModel infoModel, final IAliPayListener listener) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    listener.paySuccess(result, infoModel);
                } else if (result.isWaitConfirm()) {
                    listener.payWaitConfirm(result, infoModel);
                } else {
                    listener.payFail(result, infoModel);
                }
            }
        });
    }

    /**
     * SHA1withRSA 签名，Base64；未配置私钥或签名出错时为 null
     */
    private static String sign(String content) {
        if (TextUtils.isEmpty(RSA_PRIVATE)) {
            return null;
        }
        try {
            // The key is Base64-decoded PKCS8. Any failure in decoding, key building or signing
            // returns null, and the order then goes out unsigned.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
