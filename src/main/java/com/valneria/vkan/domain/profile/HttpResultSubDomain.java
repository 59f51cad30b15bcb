/*
 * Response type for a subscription page whose data carries actions, paging, and special and
 * magazine lists.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.home.SpeacilDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.List;

public class HttpResultSubDomain extends HttpResultDomain
{

    public DataDomain data;

    /**
     * next_page appears both here and inside DataDomain, and nothing here links the two, so
     * callers must check whichever one the response fills.
     */
    public ActionDomain next_page;


    public class DataDomain
    {
        public List<ActionDomain> actions;
        public ActionDomain       next_page;
        public List<SpeacilDomain> special_list;
        public List<MagazineDomain> magazine_list;
    }

}
