/*
 * Stand-in for Tencent XGPush's XGPushTextMessage: a pass-through message.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushTextMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
