package com.valneria.vkan.domain.magazine;

import com.valneria.vkan.domain.HttpResultDomain;

/**
 * 杂志详情
 */

public class IntroduceRes extends HttpResultDomain {

    public Content data;
    /**
     * The detail is reached as data.detail, and either level may be null.
     */
    public static class Content{
        public IntroduceDetail detail;
    }

    /**
     * 杂志详情
     */
    public static class IntroduceDetail{

        public String title; //杂志主题
        public String introduce; //简介
        public String create_time;//时间
        public String discount_money;//折扣金额(-1 没有折扣)
        public String money;//金额
        public String have_discount;//是否有折扣 1=是
        public String can_buy;	//可购买 1=是
        public String is_subscribe;//是否订阅 1=是
        /**
         * Held as a string, so compare against "0", "1" or "2" rather than ints.
         */
        public String type;    //杂志图片类型 如 篇文章大图 = 0|  篇文章下方小图 = 1 | 合集 = 2
        public String content;//描述
        /**
         * A string count, so parse it before doing arithmetic.
         */
        public String pic_content_num; //图片数量
        public String status;//状态
        public String id;
    }
}
