/*
 * Stand-in for the GrowingIO analytics SDK: custom user fields and web-view tracking are taken and
 * dropped; nothing is sent and nothing is shown. trackWebView still gives the WebView the app's
 * WebChromeClient, as the SDK does when it wraps it (the older ArticleDetailActivity sets it no
 * other way).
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

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }
}
