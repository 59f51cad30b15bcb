/*
 * Stand-in for the Huawei HMSAgent ConnectHandler: told the result code of a connect (0 = connected).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
