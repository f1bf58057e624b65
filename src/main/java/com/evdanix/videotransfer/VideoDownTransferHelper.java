package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * Entry of the video module's download service for other modules: gives its VideoDownloadService
 * (the video module's VideoTransferImpl, loaded by name).
 */
public class VideoDownTransferHelper {
    private static final String PROVIDER = "com.evdanix.video.utils.VideoTransferImpl";

    static VideoDownloadService downloadService;

    public static VideoDownloadService getInstance() {
        if (downloadService == null) {
            Object provider = null;
            try {
                provider = Class.forName(PROVIDER).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadService = (VideoDownloadService) Proxy.newProxyInstance(
                    VideoDownloadService.class.getClassLoader(),
                    new Class[]{VideoDownloadService.class},
                    new VideoTransferHandler(provider));
        }
        return downloadService;
    }
}
