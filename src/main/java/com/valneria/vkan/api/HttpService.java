/*
 * Static helpers that build and run OkHttp requests through the OkHttpUtils wrapper. doPost and
 * doGet add the device-info and Token headers and send the parameter map, as a JSON body or as GET
 * parameters. They then parse the response string with GsonUtils into the caller's class and
 * report through HttpCallBack. The upload, download and plain fetch helpers hand their callbacks
 * straight to the builder without parsing. clearSeesion empties the cookie store of the shared
 * OkHttpUtils client, so later requests from these helpers go without the old session cookies.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.android.app.App;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.business.okhttp.MyStringCallback;
import com.valneria.vkan.business.okhttp.OkHttpUtils;
import com.valneria.vkan.business.okhttp.builder.GetBuilder;
import com.valneria.vkan.business.okhttp.builder.PostFormBuilder;
import com.valneria.vkan.business.okhttp.callback.FileCallBack;
import com.valneria.vkan.business.okhttp.callback.StringCallback;
import com.valneria.vkan.business.okhttp.cookie.CookieJarImpl;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.ArrayUtils;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.MediaType;

/**
 * Api
 */
public class HttpService {

    /**
     * 发起HTTP POST请求
     */
    public static <T> void doPost(final Class<T> clazz, String path, Map<String, String> requestEntity,
                                  final HttpCallBack callBack) {
        // A null map is replaced with an empty one, so Gson writes the body as {} rather than
        // null.
        if (requestEntity == null) {
            requestEntity = new LinkedHashMap<>();
        }
        // The device header is built from the current time, and Constants.sToken is read on each
        // call, so a token set after login applies to the next request.
        OkHttpUtils.postString()
                .url(path)
                .addHeader("X-Device-Info", Http2Service.getDeviceInfoHeader(System.currentTimeMillis()))
                .addHeader("Token", Constants.sToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(requestEntity))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Every transport failure becomes one fixed user-facing message, and the
                        // exception itself is not passed on to the caller.
                        callBack.onFail("网路请求失败, 请稍后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsing runs inside the response callback, and only
                            // JsonSyntaxException is caught, with its message becoming the failure
                            // text.
                            T result = GsonUtils.toDomain(response, clazz);
                            if (result != null) {
                                callBack.onSuccess(result);
                            }
                        } catch (JsonSyntaxException e) {// 解析异常
                            e.printStackTrace();
                            callBack.onFail(e.getMessage());
                        }
                    }
                });
    }

    public static <T> void doGet(final Class<T> clazz, String path, Map<String, String> requestEntity,
                                 final HttpCallBack callBack) {
        if (requestEntity == null) {
            requestEntity = new LinkedHashMap<>();
        }
        // The headers match doPost, but the map goes through the GET builder's params instead of a
        // JSON body.
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(path)
                .addHeader("X-Device-Info", Http2Service.getDeviceInfoHeader(System.currentTimeMillis()))
                .addHeader("Token", Constants.sToken);
        getBuilder.params(requestEntity).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                callBack.onFail("网路请求失败, 请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    T result = GsonUtils.toDomain(response, clazz);
                    if (result != null) {
                        callBack.onSuccess(result);
                    }
                } catch (JsonSyntaxException e) {// 解析异常
                    e.printStackTrace();
                    callBack.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * 上传文件
     */
    public static void postFile(File file, String path, MyStringCallback back) {
        // For a missing file, a toast is shown with the application context and the request is
        // never built, so the callback is never invoked.
        if (!file.exists()) {
            ToastSingle.showToast(App._context, "文件不存在,请修改文件路径");
            return;
        }
        OkHttpUtils.postFile()
                .url(path)
                .file(file)
                .build()
                .execute(back);
    }

    /**
     * 获取https资源文件
     */
    public static void getHttpsHtml(String path, MyStringCallback back) {
        OkHttpUtils.get()
                .url(path)
                .build()
                .execute(back);
    }

    public static void uploadFile(File file, String path, MyStringCallback back) {
        if (!file.exists()) {
            ToastSingle.showToast(App._context, "文件不存在,请修改文件路径");
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // One multipart part is sent under the field name "key" with the file name "fileName",
        // whatever the real file is called, together with fixed app key and secret headers and no
        // form parameters.
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        OkHttpUtils.post().addFile("key", "fileName", file).url(path).params(params).headers(headers).build().execute(back);
    }

    /**
     * 多文件上传
     */
    public static void multiFileUpload(String path, MyStringCallback back, File... files) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // When ArrayUtils reports the array empty, the loop is skipped and a form with only the
        // headers is still posted. Otherwise each file becomes its own part under the same field
        // name.
        if (!ArrayUtils.isEmpty(files)) {
            for (int i = 0; i < files.length; i++) {
                postFormBuilder.addFile("key", "fileName", files[i]);
            }
        }
        postFormBuilder.url(path).params(params).headers(headers).build().execute(back);
    }

    /**
     * Unlike doGet, no Token or device header is added here, and the FileCallBack receives the
     * response directly.
     */
    public static void downloadFile(String url, FileCallBack callback) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 清除session
     */
    public static void clearSeesion() {
        CookieJar cookieJar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
        // Only a CookieJarImpl exposes a store to clear. With any other cookie jar, this method
        // does nothing.
        if (cookieJar instanceof CookieJarImpl) {
            ((CookieJarImpl) cookieJar).getCookieStore().removeAll();
        }
    }
}
