/*
 * Builds webpage share parameters from the extras of a share broadcast and hands them to the named
 * ShareSDK platform. The outcome is reported as a toast. The title says live or replay according
 * to roomType, and the text depends on state, falling back to the default line when the extra it
 * needs is missing.
 */
package duia.living.sdk.core.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares the live room or replay to the platform the room's share panel picked, with what the
 * room sent (LivingBroadcastElement.sendShareBroadcast: roomType live_broadcast / record, title,
 * skuName, shareUrl, state 1 default / 2 this kind of room / 3 the mlist live page, className).
 */
public class LivingShareContentUtils {

    private static final String SHARE_IMAGE = "http://images.example/app/icon/app_logo.png";

    /**
     * Returns without sharing when ShareSDK knows no platform by that name.
     */
    public static void onLivingShare(final Context context, Intent intent, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String skuName = intent.getStringExtra("skuName");
        String shareUrl = intent.getStringExtra("shareUrl");
        String className = intent.getStringExtra("className");
        // A missing state reads as 1, which gives the default text.
        int state = intent.getIntExtra("state", 1);
        // Any roomType other than live_broadcast, null included, is treated as a replay.
        boolean live = "live_broadcast".equals(intent.getStringExtra("roomType"));

        // A null title is joined as the text null inside the brackets.
        String shareTitle = (live ? "我正在示例课堂看直播《" : "我正在示例课堂看回放《") + title + "》";
        String text;
        // State 2 without a className, or 3 without a skuName, falls to the default line. For
        // example, state 3 with skuName X gives the text that names more X live classes.
        if (state == 2 && className != null) {
            text = "来自" + className + "，快来跟我一起学习吧";
        } else if (state == 3 && skuName != null) {
            text = "更多" + skuName + "直播课，尽在示例课堂";
        } else {
            text = "示例网|国内领先的在线职业教育品牌";
        }

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareTitle);
        params.setText(text);
        // The link goes into both url and titleUrl, so platforms that read either one open the
        // same page.
        params.setUrl(shareUrl);
        params.setTitleUrl(shareUrl);
        params.setImageUrl(SHARE_IMAGE);
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The listener is set on the platform object just before share and replaces any earlier
        // one on it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                toast(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast(context, "分享已取消");
            }
        });
        platform.share(params);
    }

    /** The platform may answer on its own thread; the toast is shown on the main thread. */
    private static void toast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
