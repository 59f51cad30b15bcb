/*
 * Response type for creating a column or magazine, whose data holds the created category.
 */
package com.valneria.vkan.domain.vkan;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

/**
 *专栏/杂志创建返回结果
 * 
 */
public class HttpResultColumnDomain extends HttpResultDomain
{

    public DataDomain data;

    public HttpResultColumnDomain()
    {

    }

    public class DataDomain
    {
        public VkanColumnDomain magazine_category;
    }

}
