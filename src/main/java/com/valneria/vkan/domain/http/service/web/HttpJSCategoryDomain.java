/*
 * Response type for a web-page category call; beyond what HttpResultDomain supplies, it carries
 * one nested DataDomain holding an integer index.
 */
package com.valneria.vkan.domain.http.service.web;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpJSCategoryDomain extends HttpResultDomain implements Serializable
{

    public DataDomain data;

    private static final long serialVersionUID = 1L;

    public HttpJSCategoryDomain()
    {

    }

    public class DataDomain implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public int index;

    }

    /**
     * DataDomain has no toString of its own, so data prints in Object's default form, or as null
     * when absent.
     */
    @Override
    public String toString()
    {
        return "HttpResultSearchDomain [data=" + data + "]";
    }

}
