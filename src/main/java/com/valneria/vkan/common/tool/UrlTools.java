package com.valneria.vkan.common.tool;

/**
 * 从一段文字中取出网址
 */
public class UrlTools {

    /**
     * Cuts the link from the first scheme found (http, www, then https) up to a newline or space.
     * Returns null if none is found.
     */
    public static String getRealWebUrl(String strLink) {
        if (strLink == null) {
            return null;
        }
        int start = strLink.indexOf("http://");
        if (start < 0) {
            start = strLink.indexOf("www.");
            if (start < 0) {
                start = strLink.indexOf("https://");
                if (start < 0) {
                    return null;
                }
            }
        }
        int end = strLink.indexOf("\n", start);
        if (end > 0) {
            return strLink.substring(start, end);
        }
        end = strLink.indexOf(" ", start);
        if (end > 0) {
            return strLink.substring(start, end);
        }
        return strLink.substring(start);
    }
}
