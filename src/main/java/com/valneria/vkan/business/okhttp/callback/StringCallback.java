/*
 * Reads the whole response body into one string, which the library passes on to onResponse.
 */
package com.valneria.vkan.business.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * The response body as a string.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
