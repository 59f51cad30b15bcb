package com.valneria.vkan.business.html;

import com.valneria.vkan.business.okhttp.OkHttpUtils;

import java.util.Map;

/**
 * The plain GET and form POST under Http2Service: parameters and headers as given.
 */
public class HttpResultTool {

    public static void baseGet(String url, Map<String, String> params, Map<String, String> header, MyAjaxCallBack callBack) {
        OkHttpUtils.get().url(url).headers(header).params(params).build().execute(callBack);
    }

    public static void basePost(String url, Map<String, String> params, Map<String, String> header, MyAjaxCallBack callBack) {
        OkHttpUtils.post().url(url).headers(header).params(params).build().execute(callBack);
    }
}
