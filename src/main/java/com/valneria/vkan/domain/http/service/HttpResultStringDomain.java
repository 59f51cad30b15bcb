/*
 * Serializable response whose data field holds one AccountDomain.
 */
package com.valneria.vkan.domain.http.service;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.AccountDomain;

import java.io.Serializable;

/**
 * 请求登录返回的账户数据
 *
 */
public class HttpResultStringDomain extends HttpResultDomain  implements Serializable{
    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;

    /** 数据 */
    public AccountDomain data;

    @Override
    public String toString() {
        // Concatenation prints data via its toString, or "null" when unset, plus the inherited
        // api_status and info.
        return "HttpResultStringDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
