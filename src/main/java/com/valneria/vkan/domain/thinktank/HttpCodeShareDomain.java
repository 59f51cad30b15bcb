/*
 * Response wrapper whose nested data carries one display text string.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;

public class HttpCodeShareDomain extends HttpResultDomain{
    public Data data;
    public class Data{
        /**
         * text : 邀请返现金返现金进度...
         */

        public String text;
    }
}
