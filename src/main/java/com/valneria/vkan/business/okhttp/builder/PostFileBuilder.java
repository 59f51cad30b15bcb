/*
 * Builds a POST whose body streams one file; it passes null params to OtherRequest, so nothing is
 * added to the url's query.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.OtherRequest;
import com.valneria.vkan.business.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is one file, sent as application/octet-stream.
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        // RequestBody.create only wraps the file, and its bytes are read when OkHttp writes the
        // body, so the file has to exist at send time.
        return new OtherRequest(RequestBody.create(MEDIA_TYPE_STREAM, file), null, "POST", url, tag, null, headers).build();
    }
}
