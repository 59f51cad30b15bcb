/*
 * Share-call result that adds only a toString over the data field it inherits from
 * HttpJSBaseDomain.
 */
package com.valneria.vkan.domain.http.service.web;

import java.io.Serializable;

public class HttpJSShareDomain extends HttpJSBaseDomain implements Serializable
{

    private static final long serialVersionUID = 1L;

    @Override
    public String toString()
    {
        return "HttpResultSearchDomain [data=" + data + "]";
    }

}
