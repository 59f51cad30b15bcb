/*
 * A singleton entry point for three payment SDKs. Alipay orders go through AliPay.pay, WeChat
 * payments are sent as a PayReq through an IWXAPI created for an app id, and UnionPay payments
 * start from a transaction number passed to UPPayAssistEx. The class keeps no payment state
 * between calls; each method creates or receives the SDK objects it needs.
 */
package com.valneria.vkan.business.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.business.pay.alipay.Rsa;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;

public class PayTool {

	String TAG = PayTool.class.getSimpleName();

	private PayTool() {

	}

	private static PayTool instance = null;

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static PayTool getInstance() {
		if (instance == null) {
			instance = new PayTool();
		}
		return instance;
	}

	// 支付宝支付；
	public String aliPay(String orderInfo, Activity activity, Handler mHandler) {
		// The caller's Handler is passed to the AliPay SDK; the string that pay returns is logged
		// and handed back unchanged.
		AliPay alipay = new AliPay(activity, mHandler);
		String result = alipay.pay(orderInfo);
		LogHelper.i(TAG, result);
		return result;
	}

	// 构建订单信息；
	private String loadingAliPayOrderInfo(String tradeNo, String subject,
			String product_info, String total_fee, String notify_url) {

		// 签约合作者身份ID
		// 签约卖家支付宝账号
		String info = "";
		// Each field is written as key="value" and joined with &, and the whole string built here
		// is what gets signed below.
		info = "partner=\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		info += "&out_trade_no=\"" + tradeNo + "\"";
		info += "&subject=\"" + subject + "\"";
		info += "&body=\"" + product_info + "\"";
		info += "&total_fee=\"" + total_fee + "\"";
		// Only the two URLs are URL-encoded; the other values go in exactly as given.
		info += "&notify_url=\"" + URLEncoder.encode(notify_url) + "\"";
		info += "&service=\"mobile.securitypay.pay\"";
		info += "&_input_charset=\"UTF-8\"";
		info += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com")
				+ "\"";
		info += "&payment_type=\"1\"";
		info += "&seller_id=\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		info += "&it_b_pay=\"1m\"";

		// The signature covers everything built above, so a field appended after this point would
		// not be signed. The signature is URL-encoded before sign and sign_type are added.
		String sign = Rsa.sign(info, "YOUR_RSA_PRIVATE_KEY");
		sign = URLEncoder.encode(sign);
		info += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		LogHelper.i(TAG, "loadingAliPayOrderInfo:" + info);
		return info;
	}

	public boolean iswxPaySupported(Context context, String wx_appid) {
		boolean flag = false;
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_appid);
		// Support is decided by comparing the API level from getWXAppSupportAPI against
		// 0x22000001; a lower value shows a toast and returns false.
		flag = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if (!flag) {
			Toast.makeText(context, "您未安装微信，暂不支持微信支付！",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * {@link com.tencent.mm.sdk.openapi.WXAPIFactory}工厂，生成IWXAPI的实例。 <br>
	 * 该实例拥有{@link IWXAPI}定义的接口。
	 */
	public boolean isWxPaySupported(Context context, String wx_appid) {
		boolean flag = false;
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_appid);
		// Same comparison as iswxPaySupported, but without the toast.
		flag = wxApi.getWXAppSupportAPI() >= 0x22000001;
		return flag ? true : false;
	}

	// 微信支付；
	public void weixinPay(Context context, String appid, String noncestr,
			String packagevalue, String partnerid, String prepayid,
			String timestamp, String sign) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appid);
		// Every field comes from the caller unchanged; this method only packs them into a PayReq
		// and sends it.
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = packagevalue;
		req.sign = sign;

		wxApi.sendReq(req);
	}

	/**
	 * Sends a request the caller has already built, through an API instance the caller already
	 * holds.
	 */
	public void weixinPay(IWXAPI wxApi, PayReq req) {
		wxApi.sendReq(req);

	}

	// 银联支付；
	public void uPPay(Activity activity,String tn,String mode) {
		// A blank transaction number shows a toast instead of starting the UnionPay payment
		// activity.
		if (TextUtils.isEmpty(tn.trim())) {
            Toast.makeText(activity,"未获取到支付信息！", Toast.LENGTH_SHORT).show();
        } else {
            /*************************************************
             * tn: 交易流水号
             * 
             * mode: 集成测试环境：01 生产环境：00
             ************************************************* */
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
        }

	}
}
