/*
 * Update-check response: besides the inherited api_status and info, data carries one
 * UpdateAPPDomain for ios and one for android. Both levels have a toString for logging.
 */
package com.valneria.vkan.domain.http.service;

import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultLogoUpdateDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultLogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }

    /**
     * If either platform entry is null, toString prints "null" for it instead of failing.
     */
    public class DataDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public UpdateAPPDomain ios;
        public UpdateAPPDomain android;

        @Override
        public String toString() {
            return "DataDomain [ios=" + ios + ", android=" + android + "]";
        }
    }


}
