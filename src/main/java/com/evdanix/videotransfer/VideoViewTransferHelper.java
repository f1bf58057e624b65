/*
 * Lazily builds one shared VideoTransferProxy. It loads an implementation class by name through
 * reflection and wraps it in a java.lang.reflect.Proxy whose calls go to a VideoTransferHandler
 * holding that instance. Both objects are cached in static fields on the first getInstance call.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * 视频
 */
public class VideoViewTransferHelper {
    private static final String TAG = "VideoViewTransferHelper";

    static VideoTransferProxy vTransferInterFace;
    static VideoTransferProxy proxy;

    /**
     * Returns null if the class is absent, can't be instantiated or isn't a VideoTransferProxy;
     * the exception is only printed.
     */
    public static VideoTransferProxy initInterFace() {
        VideoTransferProxy videoTransfer = null;
        try {
            //反射获取不同模块的跳转信息的提供方
            Class<?> clazz = Class.forName("com.evdanix.video.utils.v");
            videoTransfer = (VideoTransferProxy) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoTransfer;
    }

    public static VideoTransferProxy getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            // A null vTransferInterFace still gets wrapped, and once built the proxy is reused as
            // is.
            if (proxy == null)
                proxy = (VideoTransferProxy) Proxy.newProxyInstance(
                        VideoTransferProxy.class.getClassLoader(),
                        new Class[]{VideoTransferProxy.class},
                        new VideoTransferHandler(vTransferInterFace));
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
