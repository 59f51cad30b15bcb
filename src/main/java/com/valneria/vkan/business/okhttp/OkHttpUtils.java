package com.valneria.vkan.business.okhttp;

import com.valneria.vkan.business.okhttp.builder.GetBuilder;
import com.valneria.vkan.business.okhttp.builder.PostFileBuilder;
import com.valneria.vkan.business.okhttp.builder.PostFormBuilder;
import com.valneria.vkan.business.okhttp.builder.PostStringBuilder;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Entry to the request builders. Requests go through the one client of the okhttputils library
 * (com.zhy OkHttpUtils), so this copy keeps no client of its own.
 */
public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
