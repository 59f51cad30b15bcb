package com.valneria.vkan.business.okhttp;

import com.valneria.vkan.business.okhttp.callback.StringCallback;

/**
 * The string callback the upload and https-page calls of api.HttpService take.
 */
public abstract class MyStringCallback extends StringCallback {
}
