/*
 * Stand-in for Xiaomi MiPush's MiPushMessage: one pushed message (its id, its content, and whether
 * it is a pass-through message, 1, or a notification, 0). Tests build a notification with the
 * setters and hand it to MiPushClient.pushMessage.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String content;
    private int passThrough;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", passThrough=" + passThrough + ", content=" + content + "}";
    }
}
