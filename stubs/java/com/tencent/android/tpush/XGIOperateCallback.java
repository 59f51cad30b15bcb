/*
 * Stand-in for Tencent XGPush's XGIOperateCallback: told whether a push operation succeeded
 * (data is the device token for a registration).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
