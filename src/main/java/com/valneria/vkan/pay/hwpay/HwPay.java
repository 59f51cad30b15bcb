/*
 * Runs one payment through the HMS pay API and reports its outcome on an RxJava subject. pay()
 * stores the order and activity and connects a HuaweiApiClient if needed; the charge then starts
 * either directly or from onConnected once the connection is up. doRealPay signs a request built
 * from the order and launches the pay screen. The pay screen's answer, and any connection-repair
 * answer, come back only through onActivityResult, which the host activity must forward; there the
 * returned signature is checked before success() or onFailed() ends the subject. The client,
 * activity, content and subject live in fields shared by these callbacks, and onDestroy releases
 * them.
 */
package com.valneria.vkan.pay.hwpay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.pay.VPay;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 华为支付
 * </p>
 */
public class HwPay implements VPay, HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks, HwService {

    // 华为商户ID
    private final static String cpId = "YOUR_HUAWEI_MERCHANT_ID";

    // 华为应用ID
    private final static String appId = "YOUR_HUAWEI_APP_ID";

    /**
     * Intent extra key read from the connection-repair result; a value of 0 means the error was
     * resolved.
     */
    public final static String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Activity of the latest pay() call, kept for reconnecting and error repair until onDestroy
     * clears it.
     */
    private Activity mActivity;

    private HuaweiApiClient client;

    /**
     * One map reused across payments: getPaySignInfo fills it, and createPayReq reads it back to
     * fill and sign the request.
     */
    private Map<String, Object> params;

    private final String TAG = getClass().getSimpleName();

    /**
     * Request codes that the host activity must pass through to onActivityResult, so they must not
     * collide with its own request codes.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    private final int REQ_CODE_PAY = 4001;

    /**
     * Order of the latest pay() call, kept so onConnected can start the charge after the
     * asynchronous connect.
     */
    private HwPayContent mContent;

    /**
     * Created lazily in pay() and set to null after its single terminal event, so each payment
     * after a finished one gets a fresh subject; as a PublishSubject it delivers only to
     * subscribers present when the result arrives.
     */
    public PublishSubject<Boolean> publishSubject;

    @Override
    public Observable<Boolean> pay(PayContent payContent, Activity activity) {
        // An unfinished subject is reused, so overlapping calls share one result stream.
        if (publishSubject == null) publishSubject = PublishSubject.create();
        mContent = payContent.getHwContent();
        mActivity = activity;
        // 创建HuaweiApiClient实例
        if (client == null) {
            client = new HuaweiApiClient.Builder(activity.getApplicationContext())
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .addApi(HuaweiPay.PAY_API)
                    .build();
            client.connect(activity);
        }

        // 建立连接,连接成功回调onConnected，否则回调onConnectionFailed
        if (!activity.isFinishing() && !client.isConnected())
            client.connect(activity);
        else
            doRealPay(mContent, activity);
        // The subject is returned before any result exists; subscribe right away, since a
        // PublishSubject replays nothing.
        return publishSubject;
    }

    private void doRealPay(HwPayContent content, final Activity activity) {
        // The pay call is asynchronous; a status code of 0 means the pay screen can be launched,
        // and any other code fails the payment with that code in the message.
        PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(client, createPayReq(content));

        payResult.setResultCallback(new ResultCallback<PayResult>() {

            @Override
            public void onResult(PayResult payResult) {
                Status status = payResult.getStatus();
                if (status.getStatusCode() == 0) {
                    // 调用startResolutionForResult方法
                    // 用户自定义requestCode,在onActivityResult中接收处理结果
                    try {
                        // Launches the pay screen; its result returns with REQ_CODE_PAY in
                        // onActivityResult.
                        status.startResolutionForResult(activity, REQ_CODE_PAY);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("华为", "错误" + e.getMessage());
                        HwPay.this.onFailed("启动支付失败");
                    }
                } else {
                    HwPay.this.onFailed("支付失败，原因 :" + status.getStatusCode());
                }
            }
        });
    }

    private PayReq createPayReq(HwPayContent content) {
        // Must run first, because it refills params, which the following lines read.
        getPaySignInfo(content);
        PayReq payReq = new PayReq();
        payReq.productName = (String) params.get("productName");
        payReq.productDesc = (String) params.get("productDesc");
        payReq.merchantId = (String) params.get("merchantId");
        payReq.applicationID = (String) params.get("applicationID");
        payReq.amount = String.valueOf(params.get("amount"));
        payReq.requestId = (String) params.get("requestId");
        payReq.country = (String) params.get("country");
        payReq.currency = (String) params.get("currency");
        // Unboxes the Integer 1 that getPaySignInfo stored.
        payReq.sdkChannel = (Integer) params.get("sdkChannel");
        payReq.urlVer = (String) params.get("urlver");
        payReq.url = (String) params.get("url");

        // The signature covers only the keys in params; the merchant name, catalog and reserved
        // fields set below are not part of its input.
        payReq.sign = Utils.getSign(params);


        payReq.merchantName = "示例商户";
        payReq.serviceCatalog = "X5";
        payReq.extReserved = "这是测试支付的功能";
        return payReq;
    }

    private void getPaySignInfo(HwPayContent content) {
        // 生成签名信息
        if (params != null) {
            // Clearing removes every key of the previous order, so none of them can enter this
            // signature.
            params.clear();
        } else {
            params = new HashMap<String, Object>();
        }
        params.put("merchantId", cpId);
        params.put("applicationID", appId);
        params.put("productName", content.name);
        params.put("productDesc", content.desc);
        params.put("requestId", content.order_number);
        params.put("amount", content.price);
        params.put("currency", "CNY");
        params.put("country", "CN");
        // Stored under "urlver", the key createPayReq reads for urlVer.
        params.put("urlver", "2");
        params.put("sdkChannel", 1);
        params.put("url", content.url);
    }

    /**
     * Emits true, completes, then drops the subject; a second call finds null and does nothing.
     */
    private void success() {
        if (publishSubject != null) {
            publishSubject.onNext(true);
            publishSubject.onComplete();
            publishSubject = null;
        }
    }

    /**
     * An empty message becomes a single space; the error is an IllegalArgumentException carrying
     * it, and the subject is dropped as in success().
     */
    private void onFailed(String msg) {
        if (TextUtils.isEmpty(msg)) msg = " ";
        if (publishSubject != null) {
            publishSubject.onError(new IllegalArgumentException(msg));
            publishSubject = null;
        }
    }

    @Override
    public void onDestroy() {

        // Nothing is released if pay() never built a client; the client field itself stays set, so
        // a later pay() reuses it instead of building another.
        if (client != null) {
            client.disconnect();
            mActivity = null;
            if (publishSubject != null) publishSubject = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answer to resolveError from onConnectionFailed: on code 0 the client reconnects, which
        // leads to onConnected and the charge; codes 13, 8 and any others are only logged and
        // leave the subject without a result.
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                if (0 == result) {
                    Log.i(TAG, "错误成功解决");
                    // The check avoids a second connect while one is under way or already done.
                    if (!client.isConnecting() && !client.isConnected()) {
                        client.connect(mActivity);
                    }
                } else if (13 == result) {
                    Log.i(TAG, "解决错误过程被用户取消");
                } else if (8 == result) {
                    Log.i(TAG, "发生内部错误，重试可以解决");
                } else {
                    Log.i(TAG, "未知返回码");
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
            }
        }
        // Answer from the pay screen launched in doRealPay.
        if (requestCode == REQ_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    // Collects the returned fields whose signature is checked against
                    // payResultInfo.getSign().
                    Map<String, Object> resultParams = new HashMap<>();
                    if (payResultInfo.getReturnCode() == 0) {
                        // 支付/签约成功
                        resultParams.put("returnCode", payResultInfo.getReturnCode());
                        resultParams.put("userName", payResultInfo.getUserName());
                        resultParams.put("requestId", payResultInfo.getRequestId()); //商户订单号

                        resultParams.put("amount", payResultInfo.getAmount());
                        resultParams.put("time", payResultInfo.getTime());
                        String orderNumber = payResultInfo.getOrderID();
                        // Optional values enter the verified map only when non-empty, so the map
                        // holds just the fields actually present.
                        if (!TextUtils.isEmpty(orderNumber)) {
                            resultParams.put("orderID", orderNumber);  // 订单号
                        }
                        String withholdID = payResultInfo.getWithholdID();
                        if (!TextUtils.isEmpty(withholdID)) {
                            resultParams.put("withholdID", withholdID);  // 扣款协议号
                        }
                        String errMsg = payResultInfo.getErrMsg();
                        if (!TextUtils.isEmpty(errMsg)) {
                            resultParams.put("errMsg", errMsg);
                        }
                        // 使用自己的签名校验工具进行二次验签
                        String rsaSign = Utils.getNoSign(resultParams);
                        // A valid signature completes with true; otherwise the payment fails even
                        // though the pay screen reported success.
                        boolean retFlag = Utils.doCheck(rsaSign, payResultInfo.getSign());
                        // 验签失败时记录日志，并按支付失败处理
                        if (retFlag) {
                            success();
                        } else {
                            Log.e(TAG, "支付/订阅成功，但是签名验证失败");
                            onFailed("支付失败：签名验证失败");
                        }
                        // These logs run after success() or onFailed(), whatever the signature
                        // check returned.
                        Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
                        if (!TextUtils.isEmpty(orderNumber)) {
                            Log.i(TAG, "订单编号: " + orderNumber);
                        }
                        Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy年MM月dd日 HH:mm:ss");
                        String paySuccessTime = payResultInfo.getTime();
                        if (paySuccessTime != null) {
                            try {
                                // The time is read as milliseconds since the epoch; a non-numeric
                                // value such as "abc" falls to the catch and only the raw text is
                                // logged.
                                Date curDate = new Date(Long.valueOf(paySuccessTime));
                                String strTime = formatter.format(curDate);
                                Log.i(TAG, "交易时间: " + strTime);
                            } catch (NumberFormatException e) {
                                Log.i(TAG, "交易时间解析出错 time: " + paySuccessTime);
                            }
                        }
                        Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        // Return code 30000 is treated as the user cancelling.
                        onFailed("支付失败：用户取消");
                    } else {
                        Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                        onFailed("支付失败：");
                    }
                } else {
                    // A missing result info and a non-OK activity result both fail with the same
                    // message.
                    onFailed("支付失败：");
                }
            } else {
                // 支付失败
                onFailed("支付失败：");
            }
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        Log.e(TAG, "华为支付连接Failed: " + result.getErrorCode());
        Log.e(TAG, "华为链接失败，请检查原因 " + result.getErrorCode());
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        // 传递onConnectionFailed返回的errorCode给HuaweiApiAvailability
        // 的isUserResolvableError接口，用于判断开发者是否能够处理该error
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result
                .getErrorCode())) {
            // Only user-resolvable errors are acted on; others are just logged, and the subject
            // gets no result here.
            final int errorCode = result.getErrorCode();
            // resolveError runs on the main looper, which its UI work needs; it shows repair UI on
            // mActivity and answers with REQUEST_HMS_RESOLVE_ERROR.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 能进行error解决，通过调用resolveError接口
                    HuaweiApiAvailability.getInstance().resolveError(mActivity,
                            errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        }
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "华为支付连接成功");
        // Starts the charge for the order stored by the latest pay(); this is the path taken
        // whenever pay() had to connect first.
        doRealPay(mContent, mActivity);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs; a pending payment is neither retried nor failed here.
        Log.e(TAG, "华为支付连接被打断");
    }

}
