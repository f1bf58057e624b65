// Stand-in for ShareSDK / MobSDK (mob.com, not served).
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 6;
    }
}
