/*
 * Stand-in for Tencent XGPush's XGPushClickedResult: what happened to a notification (action type
 * 0 = opened, 2 = cleared) and the custom content it carried. With no push server, a result is
 * only made by whoever calls the constructor (a test) and hands it to the receiver.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private long actionType;
    private String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
