/*
 * Holds integer ids for the capture flow's preview restart, start, decode, decode result and quit
 * steps; every value differs.
 */
package com.valneria.vkan.support.qrcode.utils;

public class Constants {

    public static final int ID_RESTART_PREVIEW = 0x10A;
    public static final int ID_START = 0x100;
    public static final int ID_DECODE = 0x114;
    public static final int ID_DECODE_FAILED = 0x11E;
    public static final int ID_DECODE_SUCCESS = 0x128;
    public static final int ID_QUIT = 0x132;
}
