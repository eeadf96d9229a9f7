// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: only the platform name is used.
package cn.sharesdk.wechat.friends;

/** 微信平台。 */
public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
