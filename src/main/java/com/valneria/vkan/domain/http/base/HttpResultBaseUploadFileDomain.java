/*
 * Upload response whose data is a list of UploadFileDomain entries, next to the api_status and
 * info inherited from HttpResultDomain.
 */
package com.valneria.vkan.domain.http.base;

import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.UploadFileDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultBaseUploadFileDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<UploadFileDomain> data;

    @Override
    public String toString() {
        return "HttpResultLogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
