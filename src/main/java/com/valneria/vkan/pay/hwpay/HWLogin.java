/*
 * Signs a user into a Huawei ID through HMS and returns the account as an Observable. login stores
 * the activity and creates a PublishSubject if none exists. The first call builds and connects a
 * HuaweiApiClient, whose onConnected starts signIn; later calls sign in directly. signIn either
 * finishes the subject or launches an HMS screen, and the host must forward onActivityResult so
 * those screens can retry sign-in or end the login. success and failed each emit once and null the
 * subject, and onDestroy disconnects the client.
 */
package com.valneria.vkan.pay.hwpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valneria.vkan.App;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class HWLogin implements HuaweiApiClient.OnConnectionFailedListener,
		HuaweiApiClient.ConnectionCallbacks,HwService {
	/**
	 * Key of the int outcome read after the HMS error-resolution screen returns; a missing extra
	 * reads as 0.
	 */
	public static final String EXTRA_RESULT = "intent.extra.RESULT";

	/**
	 * The request codes are distinct so onActivityResult can tell which launched screen returned.
	 */
	private static final int REQUEST_SIGN_IN_UNLOGIN = 1002;

	private static final int REQUEST_SIGN_IN_AUTH = 1003;

	private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

	private static final int REQUEST_SIGN_IN_CHECK_PASSWORD = 1005;

	private HuaweiApiClient client;

	private Activity activity;

	private final String TAG = getClass().getSimpleName();

	/**
	 * Calls made while a login is pending share this subject; once it is completed it is set to
	 * null, so the next login creates a fresh one.
	 */
	private PublishSubject<SignInHuaweiId> publishSubject;

	/**
	 * Callers must subscribe to the returned subject before results arrive, because a
	 * PublishSubject replays nothing.
	 */
	public Observable<SignInHuaweiId> login(Activity activity){
		this.activity = activity;
		if (publishSubject == null){
			publishSubject = PublishSubject.create();
		}
		if (client == null) {
			HuaweiIdSignInOptions options =
					new HuaweiIdSignInOptions.Builder(
							HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
			// Built on the application context; the activity is passed only to connect and to the
			// sign-in and resolution calls.
			client =
					new HuaweiApiClient.Builder(App.context.getApplicationContext())
					.addOnConnectionFailedListener(this)
					.addConnectionCallbacks(this)
					.addApi(HuaweiId.SIGN_IN_API, options)
					.build();
			client.connect(activity);
		} else {
			signIn();
		}
		return publishSubject;
	}

	private void failed(String msg){
		if (publishSubject != null) {
			publishSubject.onError(new IllegalArgumentException(msg));
			publishSubject = null;
		}
	}

	private void success(SignInHuaweiId account){
		if (publishSubject != null) {
			publishSubject.onNext(account);
			publishSubject.onComplete();
			publishSubject = null;
		}
	}

	private void signIn() {
		PendingResult<SignInResult> result = HuaweiId.HuaweiIdApi.signIn(activity, client);
		result.setResultCallback(new ResultCallback<SignInResult>() {
			@Override
			public void onResult(SignInResult result) {
				if (result.isSuccess()) {
					SignInHuaweiId account = result.getSignInHuaweiId();
					success(account);
				} else {
					// Codes 2001, 2002 and 2004 carry an intent that is launched under a matching
					// request code, and its outcome returns through onActivityResult. A missing
					// intent, or any other code, fails the login.
					if (result.getStatus().getStatusCode() == 2001) {
						Log.e(TAG,"帐号未登录");
						Intent i = result.getData();
						if (i != null) {
							activity.startActivityForResult(i, REQUEST_SIGN_IN_UNLOGIN);
						}else {
							failed("登录失败");
						}
					} else if (result.getStatus().getStatusCode() == 2002) {
						Log.e(TAG,"帐号已登录，需要用户授权");
						Intent i = result.getData();
						if (i != null) {
							activity.startActivityForResult(i, REQUEST_SIGN_IN_AUTH);
						}else {
							failed("登录失败");
						}
					} else if (result.getStatus().getStatusCode() == 2004) {
						Intent i = result.getData();
						if (i != null) {
							activity.startActivityForResult(i, REQUEST_SIGN_IN_CHECK_PASSWORD);
						}else {
							failed("登录失败");
						}
					} else if (result.getStatus().getStatusCode() == 2005) {
						failed("登录失败");
					} else {
						failed("登录失败");
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Keeps the client reference, so a later login skips building and calls signIn on it.
		if (client != null){
			client.disconnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
			if (resultCode == Activity.RESULT_OK) {
				int result = data.getIntExtra(EXTRA_RESULT, 0);
				// Only 0 reconnects, which leads to onConnected and a new sign-in. Other values
				// are only logged and the subject receives nothing.
				if (result == 0) {
					Log.i(TAG, "错误成功解决");
					if (!client.isConnecting() && !client.isConnected()) {
						client.connect(activity);
					}
				} else if (result == 13) {
					Log.i(TAG, "解决错误过程被用户取消");
				} else if (result == 8) {
					Log.i(TAG, "发生内部错误，重试可以解决");
				} else {
					Log.i(TAG, "未知返回码");
				}
			} else {
				Log.i(TAG, "调用解决方案发生错误");
			}

		}

		if (requestCode == REQUEST_SIGN_IN_UNLOGIN) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "用户登录 成功");
				// process sign in
				signIn();
			} else {
				Log.e(TAG, "用户登录失败或者未登录");
				// The failure message ends with the request code, e.g. 1002 for
				// REQUEST_SIGN_IN_UNLOGIN.
				failed("登录失败" + requestCode);
			}
		} else if (requestCode == REQUEST_SIGN_IN_AUTH) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "用户已经授权");
				SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					Log.e(TAG, "用户授权成功，直接返回帐号信息");
					SignInHuaweiId account = result.getSignInHuaweiId();
					success(account);
				} else {
					Log.e(TAG, "授权失败 失败原因:" + result.getStatus().toString());
					failed("授权失败 失败原因:" + result.getStatus().toString());
				}
			} else {
				Log.e(TAG, "用户未授权");

				failed("登录失败" + requestCode);
			}
		} else if (requestCode == REQUEST_SIGN_IN_CHECK_PASSWORD) {
			if (resultCode == Activity.RESULT_OK) {
				// After the password check, sign-in is retried from the start.
				signIn();
			} else {
				failed("登录失败" + requestCode);
			}
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e(TAG,"华为链接失败，请检查原因 " + connectionResult.getErrorCode());
		Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
		// Only user-resolvable errors open the resolution screen; any other error is logged and
		// leaves the subject without an outcome.
		if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
			final int errorCode = connectionResult.getErrorCode();
			// Posted to the main looper so resolveError runs on the UI thread whichever thread
			// delivers this callback.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
				}
			});

		}

	}

	@Override
	public void onConnected() {
		Log.e(TAG, "华为登录链接成功");
		// process sign in
		signIn();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// A suspended connection is only logged; no sign-in outcome is emitted.
		Log.e(TAG, "华为登录链接异常中断");
	}

}
