/*
 * Response wrapper whose nested data pairs a coupon detail with right, left and top label strings,
 * an integer jump_type and a fee_status string.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.user.CouPonDetail;

public class HttpCodeUseDomain extends HttpResultDomain{

    public Data data;

    public class Data{
        /**
         * right_desc : 提现
         * top_desc : 如若自己无初始兑换码，则为他人尊享兑换码
         */

        public CouPonDetail code;
        public String right_desc;
        public String left_desc;
        public String top_desc;
        public int jump_type;
        public String fee_status;
    }
}
