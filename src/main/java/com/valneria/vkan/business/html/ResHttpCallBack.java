/*
 * Do-nothing HttpCallBack: onSuccess and onFail both accept their argument and ignore it.
 */
package com.valneria.vkan.business.html;

public class ResHttpCallBack implements HttpCallBack {

    /**
     * @param result 解析的信息
     */
    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFail(String err) {

    }

}
