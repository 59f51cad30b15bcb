/*
 * Callback fired with the WebView and URL when a page finishes loading.
 */
package com.valneria.vkan.impl;

import android.webkit.WebView;

public interface PageFinishedListener {
    void onPageFinished(WebView view, String url);
}
