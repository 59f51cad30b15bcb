/*
 * Overwrites the static MAIN field inherited from HttpServicePath with the given host.
 */
package com.valneria.vkan.comm.uitl;

import com.valneria.vkan.business.html.HttpServicePath;

/**
 * 切换服务器地址
 */
public class IpSwitchUtils extends HttpServicePath {

    public static void SwitchIp(String host){
        MAIN=host;
    }

}
