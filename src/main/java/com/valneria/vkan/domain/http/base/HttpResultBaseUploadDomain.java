/*
 * Upload response: it extends HttpResultDomain, whose api_status and info describe the call
 * itself, and adds a data object with the operation's own status, info and action_status. Both
 * toString methods exist for logging.
 */
package com.valneria.vkan.domain.http.base;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultBaseUploadDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public HttpResultDataDomain data;

    @Override
    public String toString() {
        return "HttpResultBaseUploadDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }

    /**
     * Operation-level result; its info is a separate field from the response-level info the outer
     * class inherits.
     */
    public class HttpResultDataDomain {
        public int status;
        public String info;
        public String action_status;


        @Override
        public String toString() {
            return "HttpResultDataDomain [status=" + status + ", info=" + info + ", action_status=" + action_status + "]";
        }
    }
}
