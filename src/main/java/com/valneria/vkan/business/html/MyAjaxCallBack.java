package com.valneria.vkan.business.html;

import com.valneria.vkan.business.okhttp.callback.StringCallback;

/**
 * The string callback Http2Service hands to HttpResultTool: onResponse gets the raw body text.
 */
public abstract class MyAjaxCallBack extends StringCallback {
}
