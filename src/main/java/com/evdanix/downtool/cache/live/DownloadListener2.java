package com.evdanix.downtool.cache.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

/**
 * 下载过程的回调
 */

public interface DownloadListener2 {

    /**
     * 下载进度回调
     *
     * @param downloaded
     *            当前已经下载的字节数
     * @param total
     *            文件总字节数
     * @param value
     *            附加数据
     */
    void onProgress( long downloaded, long total, String value);

    /**
     * 文件大小变化时的回调
     * @param newSize 当前文件大小
     * */
    void onSizeChanged(long newSize, String cid);

    /**
     * 下载出错时的回调
     *
     * @param e
     *            異常
     * @param errorCode
     *            错误类型
     */
    void onError(DWLiveException e, int errorCode);

    /**
     * 下载完成，廻調
     */
    void onComplete( String cid);

    /**
     * 下载状态改变的回调
     */
    void onStatusChanged(String cid, int status);
}
