package com.evdanix.video.videoplay;

import android.content.Context;

/**
 * Size of the player on the play screen: the full screen width at the given aspect ratio.
 */
public class VideoSizeUtils {
    public static class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static Size getVideoSize(Context context, int ratioWidth, int ratioHeight) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return new Size(width, width * ratioHeight / ratioWidth);
    }
}
