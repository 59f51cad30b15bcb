/*
 * Response wrapper whose nested data holds a single coupon detail in its code field.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.user.CouPonDetail;

public class HttpCodeCashingDomain extends HttpResultDomain{

    public Data data;

    public class Data{

        public  CouPonDetail code;
    }

}
