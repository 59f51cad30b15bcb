/*
 * Callback to open an article by id or preview an image URL.
 */
package com.valneria.vkan.impl;

public interface CommJsCall {
    void startArticleDetail(String id);

    void preViewImages(String url);
}
