/*
 * Receives a typed result on success or an error string on failure.
 */
package com.valneria.vkan.business.okhttp;

public interface HttpCallBack<T> {
    void onSuccess(T result);

    void onFail(String error);
}
