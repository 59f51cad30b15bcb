/*
 * Request builders that take parameters as a whole map or as one pair.
 */
package com.valneria.vkan.business.okhttp.builder;

import java.util.Map;

public interface  HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}
