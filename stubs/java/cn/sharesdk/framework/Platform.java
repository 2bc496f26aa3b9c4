/*
 * Stand-in for ShareSDK's share platform (cn.sharesdk.framework.Platform), which can't be had.
 * Only the members the app calls: a platform is known by its name (e.g. "Wechat", "WechatFavorite").
 */
package cn.sharesdk.framework;

public class Platform {

    /** The action code the SDK reports for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
