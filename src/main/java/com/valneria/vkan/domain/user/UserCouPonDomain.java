/*
 * Adds to HttpResultDomain a Data payload: CouPonDetail coupons with left and right descriptions,
 * an int jump_type and end_time.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

/**
 * 用户优惠券列表
 */
public class UserCouPonDomain extends HttpResultDomain {

    public Data data;

    public static class Data{
        public String left_desc;
        public String right_desc;
        public int jump_type;
        public String end_time;
        public List<CouPonDetail> list;
    }
}
