/*
 * Sends GET, POST and multipart upload requests and reports each outcome to an IDataCallBack as a
 * status code, the caller's message id, and a parsed object, an error message or null. The public
 * methods lead into doGet, doPost or a form built in uploadImage, and each of these first checks
 * the network and then the url. A response must pass checkCentreState, which needs a JSON body
 * with sys_status 1, before Gson parses it into the requested class. Request headers come from
 * getHeader, which keeps the login token in the static Constants.sToken and loads it from the
 * Account table when it is empty.
 */
package com.valneria.vkan.business.html;

import android.os.Message;
import android.text.TextUtils;

import com.valneria.vkan.android.app.App;
import com.valneria.vkan.business.okhttp.OkHttpUtils;
import com.valneria.vkan.business.okhttp.builder.PostFormBuilder;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.PathConstants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.tool.NetworkTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.HttpResultStringDomain;
import com.valneria.vkan.domain.http.service.LogoUpdateDomain;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 网络请求基类 <br/>
 */
public class Http2Service {
    public static String STR_TAG = "Http2Service";

    /**
     * 获取闪屏数据
     *
     * @param url
     * @param callBack
     * @param callBackMsgWhat
     */
    public static void getLogoUpdate(String url, IDataCallBack callBack, int callBackMsgWhat) {
        // Sends a GET with an empty parameter map, and a successful body is parsed into
        // LogoUpdateDomain.
        doGet(LogoUpdateDomain.class, url, callBack, callBackMsgWhat);
    }

    /**
     * Sends the device info as one form field, DEVICE_INFO, holding the domain's JSON, or an empty
     * string when domain is null. action is read directly for its href, so unlike doHttp it must
     * not be null, and the reply is parsed into HttpResultStringDomain.
     */
    public static void uploadDeviceInfoToken(ActionDomain action, DeviceInfoDomain domain, IDataCallBack callBack, int callBackMsgWhat) {
        String device_info_json = "";
        if (domain != null) {
            device_info_json = GsonUtils.toJson(domain);
        }

        Map<String, String> params = new HashMap<>();
        params.put("DEVICE_INFO", device_info_json);

        //调用doPost
        doPost(HttpResultStringDomain.class
                , action.href
                , params
                , callBack
                , callBackMsgWhat
        );
    }


    /**
     * 上传图片
     *
     * @param url
     * @param data
     * @param callBack
     * @param callBackMsgWhat
     */
    public static <T> void uploadImage(final Class<T> clazz, String url, List<String> data, final IDataCallBack callBack, final int callBackMsgWhat) {
        // These checks come before any request is built. Offline reports HTTP_NO_NETWORK and an
        // empty url reports HTTP_URL_NULL, and in both cases the callback gets null data.
        if (NetworkTool.NetworkType(App._context) < 0) {
            callBack.handleHttpResult(HttpService.HTTP_NO_NETWORK, callBackMsgWhat, null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callBack.handleHttpResult(HttpService.HTTP_URL_NULL, callBackMsgWhat, null);
            return;
        }
        HashMap<String, File> files = new HashMap<String, File>();
        try {
            // A null list, or a null path inside it, throws from size() or from the File
            // constructor, and the catch below turns that into HTTP_ERROR. An empty list gives a
            // form with no files.
            for (int i = 0; i < data.size(); i++) {
                files.put("userfile" + i, new File(data.get(i)));
            }
        } catch (Exception e) {
            callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, null);
            return;
        }
        if (files == null) {
            files = new HashMap<String, File>();
        }

        // setFile adds the files to the form first, then the headers from getHeader, with the
        // token and device-info JSON, are added before the request is built.
        PostFormBuilder mPost = OkHttpUtils.post().url(url);

        setFile(mPost, files);
        setHead(mPost, getHeader());

        mPost.build()
                .execute(new MyAjaxCallBack() {
                    private Message msg = new Message();

                    @Override
                    public void onError(Call call, Exception e) {
                        callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, null);
                    }

                    @Override
                    public void onResponse(String result) {
                        // checkCentreState has already reported a server error when it returns
                        // false, so only a passing body reaches Gson. A null or unparsable result
                        // falls through to HTTP_JSON_ERROR.
                        boolean checkResult = checkCentreState(result, callBack, callBackMsgWhat);
                        if (checkResult) {
                            try {
                                msg.what = callBackMsgWhat;
                                T d = GsonUtils.toDomain(result, clazz);

                                if (d != null) {
                                    callBack.handleHttpResult(HttpService.HTTP_OK, callBackMsgWhat, d);
                                    return;
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            callBack.handleHttpResult(HttpService.HTTP_JSON_ERROR, callBackMsgWhat, null);
                        }
                    }
                });
    }

    private static void setHead(PostFormBuilder mPost, Map<String, String> header) {
        // Each header entry becomes a request header on the builder.
        Iterator<Map.Entry<String, String>> iter = header.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> headEntry = iter.next();
            mPost.addHeader(headEntry.getKey(), headEntry.getValue());
        }
    }

    private static void setFile(PostFormBuilder mPost, HashMap<String, File> Files) {
        // Part names come from the running counter i, not from the map keys. Each part uses the
        // same string as field name and file name, so the parts are numbered userfile0, userfile1
        // and so on in the HashMap's iteration order.
        int i = 0;
        Iterator iter = Files.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry fileEntry = (Map.Entry) iter.next();
            mPost.addFile("userfile" + i, "userfile" + i++, (File) fileEntry.getValue());
        }
    }

    /**
     * 请求网络
     *
     * @param clazz            网络返回值
     * @param data             关联的ActionDomain
     *                         - ActionDomain.href     请求的URL
     *                         - ActionDomain.method   请求的method
     * @param callBack         回调
     * @param callBackMsgWhat
     */
    public static <T> void doHttp(Class<T> clazz, ActionDomain data, IDataCallBack callBack, int callBackMsgWhat) {
        // Forwards with null parameters, which doGet and doPost pass on to HttpResultTool
        // unchanged.
        doHttp(clazz, data, null, callBack, callBackMsgWhat);
    }

    /** The same call for the old SDK's links (com.zalvolor.app.sdk.domain.ActionDomain). */
    public static <T> void doHttp(Class<T> clazz, com.zalvolor.app.sdk.domain.ActionDomain data, IDataCallBack callBack,
                                  int callBackMsgWhat) {
        doHttp(clazz, data, null, callBack, callBackMsgWhat);
    }

    public static <T> void doHttp(Class<T> clazz, com.zalvolor.app.sdk.domain.ActionDomain data,
                                  Map<String, String> paramData, IDataCallBack callBack, int callBackMsgWhat) {
        // Copies rel, href, method and page_title into this package's ActionDomain. A null input
        // stays null, so the main overload reports HTTP_ERROR.
        ActionDomain action = null;
        if (data != null) {
            action = new ActionDomain();
            action.rel = data.rel;
            action.href = data.href;
            action.method = data.method;
            action.page_title = data.page_title;
        }
        doHttp(clazz, action, paramData, callBack, callBackMsgWhat);
    }

    /**
     * 请求网络
     *
     * @param clazz            网络返回值
     * @param data             关联的ActionDomain
     *                         - ActionDomain.href     请求的URL
     *                         - ActionDomain.method   请求的method
     * @param paramData        请求参数(如果有)
     * @param callBack         回调
     * @param callBackMsgWhat
     */
    public static <T> void doHttp(Class<T> clazz, ActionDomain data, Map<String, String> paramData,
                                  IDataCallBack callBack, int callBackMsgWhat
    ) {
        // A null action reports HTTP_ERROR without checking the network.
        if (data == null) {
            callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, null);
            return;
        }

        // Only the exact string POST selects doPost. Any other method, including null or lowercase
        // post, is sent as GET.
        if ("POST".equals(data.method)) {
            doPost(clazz, data.href, paramData, callBack, callBackMsgWhat);
        } else {
            doGet(clazz, data.href, paramData, callBack, callBackMsgWhat);
        }
    }

    /**
     * @param clazz            网络返回值
     * @param url              网络请求Url
     * @param data             请求参数
     * @param callBack
     * @param callBackMsgWhat
     */
    private static <T> void doPost(final Class<T> clazz, String url, Map<String, String> data,
                                   final IDataCallBack callBack, final int callBackMsgWhat) {
        // The checks run in this order, so a request that is offline is reported as
        // HTTP_NO_NETWORK even when its url is also empty.
        if (NetworkTool.NetworkType(App._context) < 0) {
            callBack.handleHttpResult(HttpService.HTTP_NO_NETWORK, callBackMsgWhat, null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callBack.handleHttpResult(HttpService.HTTP_URL_NULL, callBackMsgWhat, null);
            return;
        }
        // getHeader runs on every request, so the Token and the time inside the device info are
        // taken when the request is made.
        HttpResultTool.basePost(url, data, getHeader(), new MyAjaxCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, null);
            }

            @Override
            public void onResponse(String response) {
                boolean checkResult = checkCentreState(response, callBack, callBackMsgWhat);
                if (checkResult) {
                    try {
                        T d = GsonUtils.toDomain(response, clazz);
                        if (d != null) {
                            callBack.handleHttpResult(HttpService.HTTP_OK, callBackMsgWhat, d);
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    callBack.handleHttpResult(HttpService.HTTP_JSON_ERROR, callBackMsgWhat, null);
                }
            }
        });
    }

    /**
     * 请求网络
     *
     * @param clazz            网络返回值
     * @param url              网络请求Url
     * @param callBack
     * @param callBackMsgWhat
     */
    private static <T> void doGet(Class<T> clazz, String url, IDataCallBack callBack, int callBackMsgWhat) {
        // Passes an empty map rather than null as the query parameters.
        doGet(clazz, url, new HashMap<String, String>(), callBack, callBackMsgWhat);
    }

    /**
     * Get请求
     *
     * @param clazz            网络返回值
     * @param url              网络请求Url
     * @param data             请求参数
     * @param callBack
     * @param callBackMsgWhat
     */
    private static <T> void doGet(final Class<T> clazz, String url, Map<String, String> data, final IDataCallBack callBack
            , final int callBackMsgWhat) {
        if (NetworkTool.NetworkType(App._context) < 0) {
            callBack.handleHttpResult(HttpService.HTTP_NO_NETWORK, callBackMsgWhat, null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callBack.handleHttpResult(HttpService.HTTP_URL_NULL, callBackMsgWhat, null);
            return;
        }
        // Same flow as doPost, but the parameters are handed to HttpResultTool.baseGet.
        HttpResultTool.baseGet(url, data, getHeader(), new MyAjaxCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, null);
            }

            @Override
            public void onResponse(String response) {
                boolean checkResult = checkCentreState(response, callBack, callBackMsgWhat);
                if (checkResult) {
                    try {
                        T d = GsonUtils.toDomain(response, clazz);
                        if (d != null) {
                            callBack.handleHttpResult(HttpService.HTTP_OK, callBackMsgWhat, d);
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    callBack.handleHttpResult(HttpService.HTTP_JSON_ERROR, callBackMsgWhat, null);
                }
            }
        });
    }

    /**
     * 获取Header
     */
    public static Map<String, String> getHeader() {
        // When the cached static token is empty, it is loaded from the Account row whose id is
        // Constants.sAccount and stored back in Constants.sToken, so later calls skip the
        // database. If no row is found or the query fails, the Token header carries whatever
        // sToken already held.
        Map<String, String> m = new HashMap<String, String>();
        if (TextUtils.isEmpty(Constants.sToken)) {
            SharedPreferencesTool.getSharedPreferences(App._context, Constants.sLoginToken, "");
            try {
                Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById(Constants.sAccount);
                if (CheckHelper.notNull(mAccount)) {
                    Constants.sToken = mAccount.getToken();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The device info is built again on each call, stamped with the current time in
        // milliseconds.
        long time = System.currentTimeMillis();
        String device_info_json = getDeviceInfoHeader(time);
        m.put("Token", Constants.sToken);
        m.put("X-Device-Info", device_info_json);
        return m;
    }

    /**
     * 专门供h5调用的
     * 获取Header
     */
    public static Map<String, String> getwebHeader() {
        // Unlike getHeader, this looks up the fixed account id s_default_id and sends no device
        // info. The map gets api_version and token, then a JSON object of just those two entries
        // under vkan-app, so the result has three entries.
        Map<String, String> m = new HashMap<>();
        if (TextUtils.isEmpty(Constants.sToken)) {
            SharedPreferencesTool.getSharedPreferences(App._context, Constants.sLoginToken, "");
            try {
                Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById("s_default_id");
                if (CheckHelper.notNull(mAccount)) {
                    Constants.sToken = mAccount.getToken();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        m.put("api_version","1.8.0");
        m.put("token",Constants.sToken);
        String device_info_json = GsonUtils.toJson(m);
        m.put("vkan-app",device_info_json);
        return m;
    }

    public static String getDeviceInfoHeader(long time) {
        // Every value is a string, so numbers such as lat, lng and network are turned into text
        // with + "". network holds the raw NetworkType value, which the request methods treat as
        // offline when it is negative. pic_quality falls back to high when no preference is saved.
        Map<String, String> device_info_map = new HashMap<String, String>();
        device_info_map.put("site", SharedPreferencesTool.getSharedPreferences(App._context, PathConstants.sCityId, ""));
        device_info_map.put("network", NetworkTool.NetworkType(App._context) + "");
        device_info_map.put("pic_quality", SharedPreferencesTool.getSharedPreferences(App._context, "sp_image_quality", "high"));
        device_info_map.put("lat", Constants.LATITUDE + "");
        device_info_map.put("lng", Constants.LONGITUDE + "");
        device_info_map.put("version", DeviceInfoTool.getVersion(App._context) + "");
        device_info_map.put("api_version", "v1.8.0");
        device_info_map.put("time", time + "");
        device_info_map.put("os_type", RelConstants.OS_TYPE_ANDROID + "");
        // uuid is sent as an empty string until Constants.sDeviceDomain is set.
        if (Constants.sDeviceDomain == null) {
            device_info_map.put("uuid", "");
        } else {
            device_info_map.put("uuid", Constants.sDeviceDomain.uuid);
        }
        String device_info_json = GsonUtils.toJson(device_info_map);
        return device_info_json;
    }

    /**
     * 内部统一的逻辑错误,比如服务端返回sys_status不为1等
     *
     * @param str
     * @param callBack
     * @param callBackMsgWhat
     * @return 校验通过返回true
     */
    public static boolean checkCentreState(String str, IDataCallBack callBack, int callBackMsgWhat) {
        // {"sys_status":0,"info":"bad"} reports HTTP_ERROR with bad and returns false, and
        // {"sys_status":1,"info":"ok"} returns true. For {"sys_status":1} the info lookup throws,
        // but code is already 1, so the catch does nothing and true is returned. A body that is
        // not JSON leaves code 0 and info null, so HTTP_ERROR is sent with an empty string.
        int code = 0;
        String info = null;
        try {
            JSONObject mJsonObject = new JSONObject(str);
            // Reading sys_status can throw if the body is not JSON or the key is missing. code
            // then stays 0, and the catch reports HTTP_ERROR with an empty message.
            code = mJsonObject.getInt("sys_status");
            info = mJsonObject.getString("info");
            if (code != 1) {
                // 服务端返回错误
                callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, info);
                return false;
            }
        } catch (JSONException e) {
            if (code != 1) {
                if (!StringUtils.isEmpty(info)) {
                    callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, info);
                    return false;
                } else {
                    callBack.handleHttpResult(HttpService.HTTP_ERROR, callBackMsgWhat, "");
                    return false;
                }
            }
        }
        return true;
    }
}
