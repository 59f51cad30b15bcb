/*
 * Withdrawal result that declares its own status fields rather than extending HttpResultDomain;
 * data carries a description and the Alipay and WeChat accounts.
 */
package com.valneria.vkan.domain.profile;

/**
 * 余额提现结果
 */
public class BalanceExtractResult {
    public long current_time;
    public int api_status;
    public String info;
    public int sys_status;

    public Content data;

    public static class Content {
        public String desc;
        public AlipayInfoEntity alipay;
        public WechatInfoEntity weChat;

    }
}
