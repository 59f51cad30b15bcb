/*
 * Turns a builder's collected parts into an okhttp3 Request wrapped in a RequestCall. build parses
 * the url, settles the body, adds query parameters only when there is no body, then copies headers
 * and the tag before setting the method. The builders in this package pass either a ready body or
 * none, never content.
 */
package com.valneria.vkan.business.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method. With no body (neither requestBody nor content) the params go into the
 * url's query; content is sent as plain text.
 */
public class OtherRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            // A url HttpUrl cannot parse, such as one without an http or https scheme, fails here
            // rather than when sent.
            throw new IllegalArgumentException("bad url: " + url);
        }
        RequestBody body = requestBody;
        if (body == null && content != null) {
            body = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        HttpUrl.Builder u = parsed.newBuilder();
        if (body == null && params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(u.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Null header values are skipped, since Request.Builder.addHeader does not accept
                // them.
                if (e.getValue() != null) {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        // method has to suit body: OkHttp refuses a GET with a body and a POST without one.
        return new RequestCall(builder.method(method, body).build());
    }
}
