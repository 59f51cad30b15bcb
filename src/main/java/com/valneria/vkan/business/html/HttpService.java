/*
 * Sends form GET and POST requests and multipart uploads through OkHttpUtils, each with the Token
 * and X-Device-Info headers from getHeader; downloads go out with no headers. A checkReqState
 * overload first screens each reply's sys_status, api_status and info. Only if the reply passes is
 * it delivered, in most overloads after GsonUtils parses it into the caller's class. It goes to an
 * HttpCallBack, or to an IDataCallBack together with a status constant and the caller's what. An
 * api_status of -9 also starts doCheckToken, which stores any returned token in UserManager for
 * later getHeader calls. Overloads taking the okhttp-package callback are wrapped by toCurrent and
 * then follow the same paths.
 */
package com.valneria.vkan.business.html;

import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultStringDomain;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.CookieJar;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * http请求工具类
 */
public class HttpService {
	
	/**
	 * Status codes for IDataCallBack.handleHttpResult. The methods here send only HTTP_OK,
	 * HTTP_ERROR and HTTP_JSON_ERROR, the last when Gson cannot read a reply that passed
	 * checkReqState.
	 */
	public static final int HTTP_OK = 0x101;
	public static final int HTTP_ERROR = 0x100;
	public static final int HTTP_JSON_ERROR = 0x105;
	public static final int HTT_TOKEN_ERROR = 0x102;//token错误
	public static final int HTTP_BLACKLIST = 0x103;//账号处于黑名单状态
	public static final int HTTP_SYS_ERROR = 0x104;//服务器错误
	public static final int HTTP_NO_NETWORK = 0x107;//网络异常
	public static final int HTTP_LOAD_INIT = 0x108;//加载数据
	public static final int HTTP_LOAD_DOWN = 0x109;//加载更多
	public static final int HTTP_LOAD_UP = 0x110;//加载更多
	public static final int HTTP_URL_NULL = 0x106;//url错误
	/**
	 * Messages for HttpCallBack.onFail: sReqFail when the request itself fails, sReqError when a
	 * reply that passed checkReqState cannot be parsed.
	 */
	public static String sReqFail = "网络连接失败！";
	public static String sReqError = "数据解析失败!";

	/**
	 * Chooses GET or POST from action.method and sends no form fields; the null map is replaced by
	 * an empty one further down.
	 */
	public static <T> void doHttp(Class<T> clazz, ActionDomain action, IDataCallBack iBack, int what){
		doHttp(clazz,action,null,iBack,what);
	}
	
	/**
	 * Only a method of exactly "POST" sends a POST; any other value, null included, sends a GET. A
	 * null action returns before any request, so the callback is never called.
	 */
	public static <T> void doHttp(Class<T> clazz, ActionDomain action, Map<String, String> params, HttpCallBack iHttpCallBack){
		WeakReference<HttpCallBack> wf = new WeakReference <HttpCallBack>(iHttpCallBack);
		HttpCallBack mCallback = wf.get();
		
		if (CheckHelper.isNull(action)){
			return;
		}
		
		if ("POST".equals(action.method)){
			doPost(clazz,action.href, params, mCallback);
		}else {
			doGet(clazz,action.href, params, mCallback);
		}

	}

	/**
	 * Same routing as the HttpCallBack form, but results go to iBack tagged with what, so one
	 * IDataCallBack serving several requests can tell their replies apart.
	 */
	public static <T> void doHttp(Class<T> clazz, ActionDomain action, Map<String, String> params,
			IDataCallBack iBack, int what){
		WeakReference<IDataCallBack> wf = new WeakReference <IDataCallBack>(iBack);
		IDataCallBack mCallback = wf.get();
		
		if (CheckHelper.isNull(action)){
			return;
		}
		
		if ("POST".equals(action.method)){
			doPost(clazz,action.href, params, mCallback,what);
		}else {
			doGet(clazz,action.href, params, mCallback,what);
		}
		
	}
	
	/** The older screens' form, with the okhttp-package callback; handed on to the current one. */
	public static <T> void doHttp(Class<T> clazz, ActionDomain action, Map<String, String> params,
			com.valneria.vkan.business.okhttp.HttpCallBack iHttpCallBack){
		// toCurrent turns a null callback into null, so the null checks in the request paths still
		// skip all callbacks.
		doHttp(clazz, action, params, toCurrent(iHttpCallBack));
	}

	/** The older screens' form, with the okhttp-package callback; handed on to the current one. */
	public static <T> void doPost(Class<T> clazz, String url, Map<String, String> params,
			com.valneria.vkan.business.okhttp.HttpCallBack iHttpCallBack){
		doPost(clazz, url, params, toCurrent(iHttpCallBack));
	}

	/** The older screens' form, with the okhttp-package callback; handed on to the current one. */
	public static <T> void doGet(Class<T> clazz, String url, Map<String, String> params,
			com.valneria.vkan.business.okhttp.HttpCallBack iHttpCallBack){
		doGet(clazz, url, params, toCurrent(iHttpCallBack));
	}

	/**
	 * Adapter from the okhttp-package callback: both methods pass their argument on unchanged, and
	 * the raw types cause the unchecked warning suppressed here.
	 */
	@SuppressWarnings("unchecked")
	private static HttpCallBack toCurrent(final com.valneria.vkan.business.okhttp.HttpCallBack old){
		if (old == null){
			return null;
		}
		return new HttpCallBack() {
			@Override
			public void onSuccess(Object result) {
				old.onSuccess(result);
			}

			@Override
			public void onFail(String err) {
				old.onFail(err);
			}
		};
	}

	/**
	 * Posts the form for an IDataCallBack, using the callback object as the request tag. Every
	 * outcome reaches the callback as handleHttpResult(status, what, payload).
	 */
	private static <T> void doPost(final Class<T> clazz, String url, Map<String, String> params, final IDataCallBack callBack, final int what){
		if (params == null){
			params = new LinkedHashMap<String, String>();
		}
			
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).tag(callBack);
		
		// Headers are rebuilt for each request, so a token stored by doCheckToken is sent from the
		// next call on.
		addHeadPost(postFormBuilder, getHeader());
		addParamsPost(postFormBuilder, params);
		
		postFormBuilder.build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// A cancelled call reports nothing; any other transport error gives HTTP_ERROR
				// with a null payload.
				if (callBack != null && !call.isCanceled()) {
					callBack.handleHttpResult(HttpService.HTTP_ERROR, what, null);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				// When checkReqState returns false it has already reported the failure, so no
				// second message is sent here.
				if (callBack != null && checkReqState(response, callBack, what)) {
					// This path catches any Exception, including one thrown from the callback's
					// own HTTP_OK handling, and reports it as HTTP_JSON_ERROR.
					try{
						T domain = GsonUtils.toDomain(response, clazz);

						if(domain != null){
							callBack.handleHttpResult(HttpService.HTTP_OK, what, domain);
						}
					}catch(Exception e){
						e.printStackTrace();
						callBack.handleHttpResult(HttpService.HTTP_JSON_ERROR, what, null);
					}
				}
			}
		});
	}
	
	/**
	 * Public POST for an HttpCallBack, tagged with the callback. Only a JsonSyntaxException from
	 * parsing becomes onFail(sReqError); other exceptions are not caught in onResponse.
	 */
	public static <T> void doPost(final Class<T> clazz, String url, Map<String, String> params, final HttpCallBack iHttpCallBack){
		if (params == null){
			params = new LinkedHashMap<String, String>();
		}
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).tag(iHttpCallBack);

		addHeadPost(postFormBuilder, getHeader());
		addParamsPost(postFormBuilder, params);

		postFormBuilder.build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				if (iHttpCallBack != null && !call.isCanceled()) {
					iHttpCallBack.onFail(sReqFail);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				
				if (iHttpCallBack != null && checkReqState(response,iHttpCallBack)) {
					try{
						T domain = GsonUtils.toDomain(response, clazz);

						if (domain != null) {
							iHttpCallBack.onSuccess(domain);
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
						iHttpCallBack.onFail(sReqError);
					}
				}
			}

		});
	}
	
	/**
	 * GET counterpart of the IDataCallBack doPost, with the same tag, headers and status handling.
	 * Here only a JsonSyntaxException becomes HTTP_JSON_ERROR.
	 */
	private static <T> void doGet(final Class<T> clazz,String url, Map<String, String> params, final IDataCallBack callBack, final int what){
		if(params == null){
			params = new LinkedHashMap<String, String>();
		}
		
		GetBuilder getBuilder = OkHttpUtils.get().url(url).tag(callBack);
		addHead(getBuilder, getHeader());
		addParams(getBuilder, params);
		getBuilder.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				if (callBack != null && !call.isCanceled()) {
					callBack.handleHttpResult(HttpService.HTTP_ERROR, what, null);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				
				if (callBack != null && checkReqState(response,callBack, what)) {
					
					try{
						T domain = GsonUtils.toDomain(response, clazz);
						
						if(domain !=null){
							callBack.handleHttpResult(HttpService.HTTP_OK, what, domain);
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
						callBack.handleHttpResult(HttpService.HTTP_JSON_ERROR, what, null);
					}
				}
			}

		});
	}
	

	/**
	 * Public GET for an HttpCallBack. Unlike the POST form, it tags the request with clazz, so
	 * every GET for one result class shares a tag.
	 */
	public static <T> void doGet(final Class<T> clazz, String url, Map<String, String> params, final HttpCallBack iHttpCallBack){
		if (params == null){
			params = new LinkedHashMap<String, String>();
		}
		
		GetBuilder getBuilder = OkHttpUtils.get().url(url).tag(clazz);
		addHead(getBuilder, getHeader());
		addParams(getBuilder, params);
		
		getBuilder.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

				if (iHttpCallBack != null && !call.isCanceled()) {
					iHttpCallBack.onFail(sReqFail);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				
				if (iHttpCallBack != null && checkReqState(response, iHttpCallBack)) {
					
					try{
						T domain = GsonUtils.toDomain(response, clazz);
						
						if (domain != null) {
							iHttpCallBack.onSuccess(domain);
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
						iHttpCallBack.onFail(sReqError);
					}
				}
			}

		});
	}

	/**
	 * Sends a GET to action.href whatever action.method says. Once checkReqState passes, the raw
	 * reply string goes to onSuccess without parsing. The action must not be null, and the request
	 * has no tag.
	 */
	public static <T> void doGet(ActionDomain action, Map<String, String> params, final HttpCallBack iHttpCallBack){
		if (params == null){
			params = new LinkedHashMap<String, String>();
		}

		GetBuilder getBuilder = OkHttpUtils.get().url(action.href);
		addHead(getBuilder, getHeader());
		addParams(getBuilder, params);

		getBuilder.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

				if (iHttpCallBack != null && !call.isCanceled()) {
					iHttpCallBack.onFail(sReqFail);
				}
			}

			@Override
			public void onResponse(String response, int id) {

				if (iHttpCallBack != null && checkReqState(response, iHttpCallBack)) {
					iHttpCallBack.onSuccess(response);
				}
			}

		});
	}

	/** The older screens' form: the reply goes to an IDataCallBack, tagged with what. */
	public static <T> void uploadImage(Class<T> clazz, String url, List<String> paths, final IDataCallBack iBack, final int what) {
		// Adapts the IDataCallBack: a parsed domain arrives as HTTP_OK, and any failure, including
		// checkReqState's info, arrives as HTTP_ERROR with the message string as payload. A null
		// iBack becomes a null callback.
		uploadImage(clazz, url, paths, iBack == null ? null : new HttpCallBack() {
			@Override
			public void onSuccess(Object result) {
				iBack.handleHttpResult(HTTP_OK, what, result);
			}

			@Override
			public void onFail(String err) {
				iBack.handleHttpResult(HTTP_ERROR, what, err);
			}
		});
	}

	public static <T> void uploadImage(final Class<T> clazz, String url, List<String> paths, final HttpCallBack iHttpCallBack) {

		// An empty url returns at once, with no request and no callback.
		if (StringUtils.isEmpty(url)) {
			return;
		}

		HashMap<String, File> params = new HashMap<String, File>();

		// A File is built for each path first, so a null list or a null entry throws here and the
		// call ends without a request or callback.
		try{
			for (int i = 0; i < paths.size(); i++) {
				params.put("userfile" + i, new File(paths.get(i)));
			}
		}catch(Exception e){
			e.printStackTrace();
			return;
		}

		PostFormBuilder fileBuilder = OkHttpUtils.post().url(url);

		for (String path : paths){
			File file = new File(path);
			String filename = file.getName();
			// Each part's field name is the MD5 of the bare file name. So photo.jpg taken from two
			// folders gives two parts with the same field name.
			fileBuilder.addFile(MD5Tool.getMD5(filename), filename, file);
		}

		setHead(fileBuilder, getHeader());//添加请求头

		fileBuilder.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

				if (iHttpCallBack != null && !call.isCanceled()) {
					// Transport failures here use a fixed upload message instead of sReqFail;
					// parse failures still use sReqError.
					iHttpCallBack.onFail("图片上传失败, 请稍后重试!");
				}
			}

			@Override
			public void onResponse(String response, int id) {

				if (iHttpCallBack != null && checkReqState(response, iHttpCallBack)) {
					try {
						T domain = GsonUtils.toDomain(response, clazz); // 返回的json串转成实体类

						if (domain != null){
							iHttpCallBack.onSuccess(domain);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						iHttpCallBack.onFail(sReqError);
					}
				}
			}
		});

	}
	/**
	 * Sends no headers and does no status check or parsing; the library callback receives the
	 * download events directly.
	 */
	public static void downloadFile(String url, FileCallBack callback){
		OkHttpUtils.get().url(url)
				.build()
				.execute(callback);
	}

	/** The older screens' form, with the okhttp package's file callback. */
	public static void downloadFile(String url, com.valneria.vkan.business.okhttp.callback.FileCallBack callback){
		OkHttpUtils.get().url(url)
				.build()
				.execute(callback);
	}


	/**
	 * Fields are added in the map's iteration order. That is insertion order for the empty
	 * LinkedHashMap made when params is null, and otherwise whatever order the caller's map gives.
	 */
	private static void addParams(GetBuilder getBuilder, Map<String, String> params) {
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			getBuilder.addParams(entry.getKey(), entry.getValue());
		}
	}
	
	private static void addHead(GetBuilder getBuilder, Map<String, String> headers) {
		Set<Map.Entry<String, String>> headSet = headers.entrySet();
		Iterator<Map.Entry<String, String>> iterator = headSet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			getBuilder.addHeader(entry.getKey(), entry.getValue());
		}
	}

	
	private static void addParamsPost(PostFormBuilder postFormBuilder, Map<String, String> params) {
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			postFormBuilder.addParams(entry.getKey(), entry.getValue());
		}
	}
	
	private static void addHeadPost(PostFormBuilder postFromBuilder, Map<String, String> headers) {
		Set<Map.Entry<String, String>> headSet = headers.entrySet();
		Iterator<Map.Entry<String, String>> iterator = headSet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			postFromBuilder.addHeader(entry.getKey(), entry.getValue());
		}
	}
	
	private static void addHeadFile(PostFileBuilder postFileBuilder, Map<String, String> headers) {
		Set<Map.Entry<String, String>> headSet = headers.entrySet();
		Iterator<Map.Entry<String, String>> iterator = headSet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			postFileBuilder.addHeader(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 添加请求头(用于文件上传)
	 */
	private static void setHead(PostFormBuilder fileBuilder, Map<String, String> header){
		Set<Map.Entry<String, String>> headSet = header.entrySet();
		Iterator<Map.Entry<String, String>> iterator = headSet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			fileBuilder.addHeader(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 请求头
	 */
	public static Map<String,String> getHeader(){
		// Builds a new map on each call, so the token is read from UserManager when the request is
		// sent and a token stored by doCheckToken reaches every later request.
		Map<String,String> params = new HashMap<String,String>();

		params.put("Token", UserManager.getInstance().getUserToken());
		// This is the same Gson JSON of DeviceInfoManager's info that doCheckToken also sends as
		// its DEVICE_INFO field.
		params.put("X-Device-Info", getDeviceInfoHeader());

		return params;
	}

	public static String getDeviceInfoHeader() {
		return GsonUtils.toJson(DeviceInfoManager.INSTANCE.getDeviceInfo());
	}

	/**
	 * 清楚sesssion缓存
	 */
	public static void clearSeesion(){
		
		// Only a CookieJarImpl's store is emptied; any other cookie jar on the shared client is
		// left as it is.
		CookieJar jar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
		if(jar instanceof CookieJarImpl){
			((CookieJarImpl) jar).getCookieStore().removeAll();
		}
	}

	/**
	 * Decides whether a reply may be delivered; when it returns false, it has already sent
	 * HTTP_ERROR with what. Example: {"sys_status":1,"api_status":-9,"info":"x"} starts
	 * doCheckToken and sends HTTP_ERROR with "x". With sys_status 1 and api_status 0 the reply
	 * passes, since only -9 is singled out.
	 */
	private static boolean checkReqState(String strObj, IDataCallBack iBack, int what){
		boolean flag = false;
		// Starting at 0 means a body that is not JSON, or that lacks sys_status, counts as failed
		// in the catch below.
		int sysStatus = 0;
		
		try{
			JSONObject obj = new JSONObject(strObj);
			sysStatus = obj.getInt("sys_status");
			int apiStatus = obj.getInt("api_status");
			String info = obj.getString("info");

			if (sysStatus != 1){
				iBack.handleHttpResult(HttpService.HTTP_ERROR, what, info);
			}else if(apiStatus == -9){
				// token失效, 后台校验token
				doCheckToken();
				// The token check runs asynchronously; this request still fails now and is not
				// retried.
				iBack.handleHttpResult(HttpService.HTTP_ERROR, what, info);
			}else{
				flag = true;
			}
		}catch(JSONException e){

			// sysStatus keeps any value read before the throw. With sys_status 1 and api_status 1
			// but no info, the reply still passes; with sys_status 2 and no info, HTTP_ERROR is
			// sent with an empty string.
			if (sysStatus != 1) {
				iBack.handleHttpResult(HttpService.HTTP_ERROR, what, "");
			}else{
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 校验返回的sys_status与api_status
	 */
	private static boolean checkReqState(String strObj, HttpCallBack iBack){
		boolean flag = false;
		int sysStatus = 0;
		
		try{
			JSONObject obj = new JSONObject(strObj);
			sysStatus = obj.getInt("sys_status");
			int apiStatus = obj.getInt("api_status");
			String info = obj.getString("info");

			if(sysStatus != 1){
				iBack.onFail(info);
			}else if(apiStatus == -9){
				// token失效, 后台校验token
				doCheckToken();
				iBack.onFail(info);
			}else{
				flag = true;
			}
		}catch(JSONException e){

			if (sysStatus != 1) {

				iBack.onFail("");
			}else{
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 后台校验token合法性
	 */
	private static void doCheckToken() {
		// Sent directly rather than through doPost, so a -9 reply to this check does not run
		// checkReqState and start another check.
		ActionDomain mAction = RelConfig.getAction(Method.POST, "v30/UserAccount/checkToken");
		// The checkToken post carries device info twice: in the X-Device-Info header and in this
		// DEVICE_INFO field.
		Map<String,String> params = new HashMap<String,String>();
		params.put("DEVICE_INFO", GsonUtils.toJson(DeviceInfoManager.INSTANCE.getDeviceInfo()));

		// Ignores failures and replies whose api_status is not 1. On api_status 1, a non-empty
		// data.token replaces the stored token, and an empty one leaves the old token in place.
		final HttpCallBack<HttpResultStringDomain> checkBack = new HttpCallBack<HttpResultStringDomain>() {

			@Override
			public void onSuccess(HttpResultStringDomain bean) {
				if(bean == null|| bean.api_status!=1){
					return;
				}
				String token = bean.data.token;
				if(!StringUtils.isEmpty(token)){
					UserManager.getInstance().setUserToken(token);
				}
			}

			@Override
			public void onFail(String err) {
				return;
			}
		};

		// Only href is taken from the action; the request is sent as a form POST with the usual
		// headers.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(mAction.href);
		addHeadPost(postFormBuilder, getHeader());
		addParamsPost(postFormBuilder, params);
		postFormBuilder.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// Every transport error goes to checkBack.onFail, cancelled or not, and onFail
				// does nothing with it.
				checkBack.onFail(sReqFail);
			}

			@Override
			public void onResponse(String response, int id) {
				try{
					checkBack.onSuccess(GsonUtils.toDomain(response, HttpResultStringDomain.class));
				}catch(JsonSyntaxException e){
					e.printStackTrace();
					checkBack.onFail(sReqError);
				}
			}
		});
	}
}
