/*
 * Stand-in for the GrowingIO analytics SDK: collects nothing. trackWebView still gives the WebView
 * the app's WebChromeClient, as the SDK does when it wraps it for tracking (the app sets it no other
 * way).
 */
package com.growingio.android.sdk.collection;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void trackWebView(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** Custom user slot 1: nothing is collected here. */
    public void setCS1(String key, String value) {
    }

    /** Custom user slot 3: nothing is collected here. */
    public void setCS3(String key, String value) {
    }
}
