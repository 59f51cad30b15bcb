/*
 * Holds only a public static tag string set to "Http2Service".
 */
package com.valneria.vkan.business.html;

public class Http2Download {

    public static String STR_TAG = "Http2Service";

}
