/*
 * Callback that receives a JSON string through its single setJson method.
 */
package com.valneria.vkan.impl;

public interface OnJsCallAndroid {
    void setJson(String json);
}
