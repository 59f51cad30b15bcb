/*
 * Builds the message-count request as a GET ActionDomain for the stored endpoint, passing null as
 * the first constructor argument.
 */
package com.valneria.vkan.comm.uitl;

import com.valneria.vkan.domain.ActionDomain;

public class ActionComm {

    public static String MSG_REL = "home.MessageCenter.messageCount";//messageCount获取消息数量
    private static String MSG_URL = "http://api.example/index.php/home/MessageCenter/MessageCount";//messageCount获取消息数量

    public static ActionDomain getAction() {
        ActionDomain actionDomain = new ActionDomain(null, MSG_URL, "GET");
        return actionDomain;
    }
}
