package com.valneria.vkan.business.http;

import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.domain.ActionDomain;

import java.util.List;
import java.util.Map;

/**
 * Server calls of the oldest screens, which carry the SDK's ActionDomain (a subtype of the app's).
 * Each call is made by Http2Service, so the results reach the callback the same way: HTTP_OK with the parsed clazz,
 * HTTP_ERROR on failure or a server error (with its message), HTTP_JSON_ERROR when the answer cannot be parsed,
 * HTTP_URL_NULL for an empty URL and HTTP_NO_NETWORK when offline; the second int echoes what.
 */
public class HttpRequester {

	public static <T> void request(Class<T> clazz, ActionDomain action, IDataCallBack callBack, int what) {
		Http2Service.doHttp(clazz, action, null, callBack, what);
	}

	public static <T> void request(Class<T> clazz, ActionDomain action, Map<String, String> params,
			IDataCallBack callBack, int what) {
		Http2Service.doHttp(clazz, action, params, callBack, what);
	}

	public static <T> void requestWithParams(Class<T> clazz, ActionDomain action, Map<String, String> params,
			IDataCallBack callBack, int what) {
		request(clazz, action, params, callBack, what);
	}

	public static <T> void requestWithoutParams(Class<T> clazz, ActionDomain action, IDataCallBack callBack,
			int what) {
		request(clazz, action, callBack, what);
	}

	/** Uploads the files at the given paths to url as multipart parts. */
	public static <T> void uploadFiles(Class<T> clazz, String url, List<String> paths, IDataCallBack callBack,
			int what) {
		Http2Service.uploadImage(clazz, url, paths, callBack, what);
	}

	/** The Token and X-Device-Info headers, for pages of the app's own server shown in a WebView. */
	public static Map<String, String> getHeaders() {
		return Http2Service.getHeader();
	}

}
