/*
 * Receives a request's parsed result on success, or an error message.
 */
package com.valneria.vkan.business.html;

public interface HttpCallBack<T> {

    /**
     * @param result
     *            解析的信息
     */
    void onSuccess(T result);

    void onFail(String err);

}
