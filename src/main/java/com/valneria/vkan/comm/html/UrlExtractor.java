/*
 * Pulls a link out of text, ending it at a newline or space; returns null when none is found.
 */
package com.valneria.vkan.comm.html;

public class UrlExtractor {
    public static String extractUrl(String url) {
        int start = url.indexOf("http://");
        if (start < 0) {
            start = url.indexOf("www://");
            if (start < 0) {
                start = url.indexOf("https://");
                if (start < 0) {
                    return null;
                }
            }
        }
        String outUrl;
        int end;
        if (url.indexOf("\n", start) > 0) {
            outUrl = url.substring(start).split("\n")[0];
        } else {
            end = url.indexOf(" ", start);
            if (end > 0) {
                outUrl = url.substring(start, end);
            } else {
                outUrl = url.substring(start);
            }
        }
        return outUrl;
    }
}
