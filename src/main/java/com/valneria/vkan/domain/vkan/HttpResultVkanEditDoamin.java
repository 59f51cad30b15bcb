/*
 * Response type for editing a magazine; data wraps the resulting MagazineDomain.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

public class HttpResultVkanEditDoamin extends HttpResultDomain
{

    public DataDoamin data;

    public HttpResultVkanEditDoamin()
    {

    }

    public class DataDoamin
    {
        public MagazineDomain magazine;
    }

}
