// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the sign-in platforms (see
// Platform for where their accounts come from).
package cn.sharesdk.framework;

/** ShareSDK 入口。 */
public final class ShareSDK {
    private ShareSDK() {
    }

    /** name：Wechat.NAME 或 QQ.NAME。 */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
