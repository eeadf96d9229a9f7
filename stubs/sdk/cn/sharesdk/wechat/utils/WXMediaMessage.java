// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a WeChat message.
package cn.sharesdk.wechat.utils;

/** 微信消息，mediaObject 如 WXAppExtendObject。 */
public class WXMediaMessage {
    public Object mediaObject;
}
