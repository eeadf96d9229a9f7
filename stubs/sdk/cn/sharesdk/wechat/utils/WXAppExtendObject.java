// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject: app data in a WeChat message.
package cn.sharesdk.wechat.utils;

/** App 扩展消息。 */
public class WXAppExtendObject {
    public String extInfo;
}
