// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 5;
    }
}
