/*
 * Builds a POST whose whole body is content in mediaType; no params reach OtherRequest, so the url
 * is sent unchanged.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.OtherRequest;
import com.valneria.vkan.business.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is one string of the given media type (plain text unless set).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    /**
     * Used when mediaType is never called; this value declares UTF-8 as the body's charset.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // An unset content posts an empty body instead of failing, so only a bad url can stop
        // build.
        RequestBody body = RequestBody.create(mediaType, content == null ? "" : content);
        return new OtherRequest(body, null, "POST", url, tag, null, headers).build();
    }
}
