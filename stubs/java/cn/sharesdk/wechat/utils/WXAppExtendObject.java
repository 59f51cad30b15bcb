/*
 * Stand-in for ShareSDK's WeChat WXAppExtendObject: an app's own payload (extInfo) in a WeChat
 * message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
