/*
 * Builds HEAD requests from the url, tag, params and headers gathered through GetBuilder, sending
 * them through OtherRequest with method HEAD.
 */
package com.valneria.vkan.business.okhttp.builder;

import com.valneria.vkan.business.okhttp.request.OtherRequest;
import com.valneria.vkan.business.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
