/*
 * Wraps the SMS SDK's asynchronous code request and code check in RxJava observables. getCode and
 * verifyCode each keep their subscriber's emitter in a field, check the input, then either call
 * the SDK or answer directly. The handler built in registerEventHandler later routes SDK results
 * to whichever emitter is currently held. A successful check saves the code, phone and time in
 * shared preferences, so a repeat check of the same pair within the time limit succeeds without
 * the SDK. registerEventHandler must run before a request for SDK results to reach the emitters.
 */
package com.valneria.vkan.common.uitls;

import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.valneria.vkan.business.exception.VkanException;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.tool.StringTool;
import com.valneria.vkan.config.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class VerifyCodeManagerImpl implements VerifyCodeManager{

	private static final int COUNT = 60;
	private EventHandler handler;
	/**
	 * Only the latest subscriber's emitter is kept; a new subscription replaces it, and error
	 * routing reads whichever one is current.
	 */
	private ObservableEmitter<Integer> observableGetCode;//模拟发送事件，成功，失败，异常
	private ObservableEmitter<Integer> observableVerify;//模拟发送事件，成功，失败，异常
	private static final String MSG_ERROR_MISTAKE_PHONE = "请输入正确的手机号";
	private static final String MSG_ERROR_CODE_NULL = "验证码不能为空";

	public static final Integer MSG_GET_CODE_SUCCESS = 1;
	public static final Integer MSG_VERIFY_CODE_SUCCESS = 2;


	private String phoneNum;
	private String code;

	/**
	 * 注册短信SDK 事件处理回调
	 */
	public void registerEventHandler() {
		handler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Any result other than -1 takes the error branch, which reads data as the
				// failure.
				if (result == -1) {//SMSSDK.RESULT_COMPLETE
					switch (event) {
						case 2://获取短信验证码
							if(observableGetCode!=null)
								observableGetCode.onNext(MSG_GET_CODE_SUCCESS);
							break;
						case 3://提交短信验证码
							// Saves the pair passed to the last verifyCode call, not values from
							// the SDK, with the current time in milliseconds that isTimeOut
							// measures from.
							SharePresHelper.setEditor(Constants.KEY_GETCODE, code);
							SharePresHelper.setEditor(Constants.KEY_GETCODE_PHONE, phoneNum);
							SharePresHelper.setEditor(Constants.KEY_GETCODE_TIME, System.currentTimeMillis());
							if(observableVerify!=null)
								observableVerify.onNext(MSG_VERIFY_CODE_SUCCESS);
							break;
					}
				}else {
					try {
						Throwable throwable = (Throwable) data;
						// The exception message is parsed as JSON and its detail field becomes the
						// error text; a failed cast or parse sends that exception instead, and a
						// missing field gives an empty message.
						String des = new JSONObject(throwable.getMessage()).optString("detail");
						onError(event, new VkanException(des));
					} catch (Exception jse) {
						onError(event, jse);
					}
				}
			}

		};
		SMSSDK.registerEventHandler(handler);
	}

	private void onError(int event, Throwable throwable){
		// Failures of a code check reach only the verify emitter; any other event fails both
		// emitters, skipping those already disposed.
		if(event==3){
			if(observableVerify!=null&&!observableVerify.isDisposed())
				observableVerify.onError(throwable);
		}else
			onError(throwable);
	}

	private void onError(Throwable throwable){
		if(observableGetCode!=null&&!observableGetCode.isDisposed())
			observableGetCode.onError(throwable);

		if(observableVerify!=null&&!observableVerify.isDisposed())
			observableVerify.onError(throwable);
	}

	/**
	 * 反注册短信SDK 事件处理回调
	 */
	public void unregisterEventHandler() {
		SMSSDK.unregisterEventHandler(handler);
	}

	public Observable<Integer> verifyCode(final String phoneNum, final String code) {
		// Set at call time, before subscription, so the success handler saves whatever pair was
		// passed last.
		this.phoneNum = phoneNum;
		this.code = code;
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> e) throws Exception {
				observableVerify = e;
				if (TextUtils.isEmpty(code)) {
					observableVerify.onError(new VkanException(MSG_ERROR_CODE_NULL));
				} else if (!StringTool.matePhoneNumber(phoneNum)) {
					observableVerify.onError(new VkanException(MSG_ERROR_MISTAKE_PHONE));
				}else{
					// A cached match emits success at once and skips the SDK round trip.
					if(checkCode(code,phoneNum)){
						observableVerify.onNext(MSG_VERIFY_CODE_SUCCESS);
					}else
						SMSSDK.submitVerificationCode("+86", phoneNum, code);
				}
			}
		});
	}
	//校验验证码
	private boolean checkCode(String code,String phoneNum){
		String saveCode = SharePresHelper.getSharedPreferences(Constants.KEY_GETCODE, "0");
		String savePhone = SharePresHelper.getSharedPreferences(Constants.KEY_GETCODE_PHONE, "0");
		// All three must hold: the same code, the same phone, and a save within the time limit.
		return saveCode.equals(code)&&!isTimeOut()&&savePhone.equals(phoneNum);
	}
	//校验是否过期
	private boolean isTimeOut(){
		long saveTime = SharePresHelper.getSharedPreferences(Constants.KEY_GETCODE_TIME, 0L);
		// Whole minutes since the save, rounded down: 10 min 59 s gives 10, still valid; 11 min
		// gives 11 and times out. With no saved time the default 0 makes the gap huge, so it times
		// out.
		long count = (System.currentTimeMillis()-saveTime)/1000/60;//分钟
		return count>10;//过期了
	}

	public Observable<Integer> getCode(final String phoneNum, final String countryCode){
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override public void subscribe(ObservableEmitter<Integer> e) throws Exception {
				observableGetCode = e;
				// An empty or malformed number fails the emitter without calling the SDK; a
				// successful request is reported later through the handler's event 2 branch.
				if(TextUtils.isEmpty(phoneNum)||!StringTool.matePhoneNumber(phoneNum)){
					observableGetCode.onError(new VkanException(MSG_ERROR_MISTAKE_PHONE));
				}else
					SMSSDK.getVerificationCode(countryCode, phoneNum);
			}
		});
	}
}
