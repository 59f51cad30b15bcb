/*
 * Stand-in for Tencent XGPush's XGPushShowedResult: a notification that was shown.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushShowedResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
