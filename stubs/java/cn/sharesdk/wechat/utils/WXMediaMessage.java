/*
 * Stand-in for ShareSDK's WeChat WXMediaMessage: a message exchanged with WeChat, carrying one
 * media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** The payload of a message. */
    public interface IMediaObject {
    }
}
