/*
 * Holds only the NetType enum, naming connection kinds as WIFI, MOBILE or NONE.
 */
package com.valneria.vkan.common.uitls;

/**
 * 网络工具：网络类型
 */
public class NetUtils {

    /**
     * 网络类型
     */
    public enum NetType {
        WIFI, MOBILE, NONE
    }
}
