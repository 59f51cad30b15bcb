/*
 * Stand-in for UMeng share's UMWeb: a web page to share (url, with title, description and thumb).
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMWeb[" + url + "]";
    }
}
