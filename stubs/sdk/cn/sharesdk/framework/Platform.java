// Stand-in for ShareSDK's cn.sharesdk.framework.Platform, a third-party sign-in (Wechat, QQ).
// There is no third-party app: authorize() answers at once, on the calling thread, with the account
// that the System properties "sharesdk.<name>.id", "sharesdk.<name>.name", "sharesdk.<name>.icon"
// and "sharesdk.<name>.token" (the platform's access token) give (<name> = Wechat or QQ, e.g. "sharesdk.QQ.id"): onComplete when the id
// is set, onError when it is not. Tests (or -D options) set these properties.
package cn.sharesdk.framework;

import java.util.HashMap;

/** 第三方登录平台。 */
public class Platform {
    /** PlatformActionListener 的 action：授权 */
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String key = "sharesdk." + name + ".";
        db.userId = System.getProperty(key + "id");
        db.userName = System.getProperty(key + "name");
        db.userIcon = System.getProperty(key + "icon");
        db.token = System.getProperty(key + "token");
        if (listener == null)
            return;
        if (db.userId == null)
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("没有设置 " + key + "id"));
        else
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }
}
