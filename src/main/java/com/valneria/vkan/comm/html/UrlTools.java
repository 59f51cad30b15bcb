/*
 * Pulls the first web address out of free text: it finds a start marker, then cuts at the next
 * newline, else at the next space, else takes the rest.
 */
package com.valneria.vkan.comm.html;

public class UrlTools {

    public static String getRealWebUrl(String strLink) {
        int start = strLink.indexOf("http://");
        if (start < 0) {
            start = strLink.indexOf("www://");
            if (start < 0) {
                start = strLink.indexOf("https://");
                if (start < 0) {
                    return null;
                }
            }
        }
        int end = strLink.indexOf("\n", start);
        if (end > 0) {
            String[] strs = strLink.substring(start).split("\n");
            return strs[0];
        } else {
            end = strLink.indexOf(" ", start);
            if (end > 0) {
                return strLink.substring(start, end);
            } else {
                return strLink.substring(start);
            }
        }
    }
}
