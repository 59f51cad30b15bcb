/*
 * Collects a GET's url, tag, headers and parameters, then hands them to OtherRequest with no body,
 * so OtherRequest appends every parameter to the url's query string.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.OtherRequest;
import com.valneria.vkan.business.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET whose parameters go into the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces the whole map, so pairs added earlier through addParams are dropped, and a
        // later addParams puts into the caller's map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
