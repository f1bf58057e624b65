// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 2;
    }
}
