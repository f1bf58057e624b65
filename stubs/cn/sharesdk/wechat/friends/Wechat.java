// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 1;
    }
}
