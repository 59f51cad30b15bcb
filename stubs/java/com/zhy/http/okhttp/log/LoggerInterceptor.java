/*
 * Stand-in for okhttputils' LoggerInterceptor: logs (android.util.Log, debug level, under the given
 * tag) each request's method, url and headers, and each response's code and, for text bodies, the
 * body.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggerInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        StringBuilder sb = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url());
        ResponseBody body = response.body();
        MediaType type = body != null ? body.contentType() : null;
        if (type != null && isText(type)) {
            sb.append('\n').append(response.peekBody(MAX_LOGGED_BODY).string());
        }
        Log.d(tag, sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        String sub = type.subtype();
        return "text".equals(type.type()) || sub.contains("json") || sub.contains("xml") || sub.contains("html")
                || sub.contains("x-www-form-urlencoded");
    }
}
