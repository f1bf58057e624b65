// Stand-in for ShareSDK / MobSDK (mob.com, not served).
// The platforms are the six the app configures (its ShareSDK.xml), in their sort order.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Platform[] platforms;

    public static synchronized Platform[] getPlatformList() {
        if (platforms == null) {
            platforms = new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(), new WechatFavorite()};
        }
        return platforms.clone();
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
