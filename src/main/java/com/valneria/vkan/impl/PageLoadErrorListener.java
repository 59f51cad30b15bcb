/*
 * Callback with no arguments, signalling that an h5 page failed to load.
 */
package com.valneria.vkan.impl;

/**
 * h5 页面加载失败
 */
public interface PageLoadErrorListener {
    void onLoadError();
}
