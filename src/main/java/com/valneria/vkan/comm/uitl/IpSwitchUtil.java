/*
 * Replaces the inherited static MAIN with the given host, so every later reader of MAIN sees the
 * new value.
 */
package com.valneria.vkan.comm.uitl;

import com.valneria.vkan.business.html.HttpServicePath;

public class IpSwitchUtil extends HttpServicePath {

    /**
     * 修改ip
     *
     * @param host
     */
    public static void SwitchIp(String host) {
        MAIN = host;
    }

}
