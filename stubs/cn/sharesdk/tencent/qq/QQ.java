// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 3;
    }
}
