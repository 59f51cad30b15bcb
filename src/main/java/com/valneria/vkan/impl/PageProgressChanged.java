/*
 * Callback that reports a WebView and its current loading progress value.
 */
package com.valneria.vkan.impl;

import android.webkit.WebView;

public interface PageProgressChanged {
    void progressChanged(WebView view, int progress);
}
