// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in third-party account.
package cn.sharesdk.framework;

/** 授权得到的账号：id、昵称、头像、授权令牌。 */
public class PlatformDb {
    /**
     * Kept in memory only and filled from System properties by this stub's Platform.authorize(),
     * so each new Platform starts with all four null.
     */
    String userId;
    String userName;
    String userIcon;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
