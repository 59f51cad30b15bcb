/*
 * Response to creating an action: HttpResultDomain's api_status and info, plus a data wrapper
 * holding the resulting ActionDomain. toString calls DataDomain's toString, so one log line shows
 * both levels.
 */
package com.valneria.vkan.domain.http.service;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * @Description:创建动作
 */
public class HttpResultCreateActionDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultCreateActionDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class DataDomain implements Serializable {
        public ActionDomain action;

        @Override
        public String toString() {
            return "DataDomain [action=" + action + "]";
        }
    }


}
