package com.valneria.vkan.pay;

/**
 * 类描述：支付参数
 */
public class PayParams {

    /**
     * 当前的支付类型
     * {@link VPayManager#alipayType}
     * {@link VPayManager#weChatType}
     * {@link VPayManager#offerType}
     * ...
     */
    public int type;

    /**
     * Request payload; id names the content being paid for.
     */
    public Data data;

    public static class Data{

        /**
         * 被请求的内容的唯一标识
         */
        public String id;

    }

}
