package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * Entry of the video module for other modules: gives its VideoPlayerApi (the video module's
 * VideoHelper, loaded by name like VideoViewTransferHelper does).
 */
public class VideoTransferHelper {
    private static final String PROVIDER = "com.evdanix.video.utils.VideoHelper";

    static VideoPlayerApi playerApi;

    public static VideoPlayerApi getInstance() {
        if (playerApi == null) {
            Object provider = null;
            try {
                Class<?> clazz = Class.forName(PROVIDER);
                provider = clazz.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            playerApi = (VideoPlayerApi) Proxy.newProxyInstance(
                    VideoPlayerApi.class.getClassLoader(),
                    new Class[]{VideoPlayerApi.class},
                    new VideoTransferHandler(provider));
        }
        return playerApi;
    }
}
