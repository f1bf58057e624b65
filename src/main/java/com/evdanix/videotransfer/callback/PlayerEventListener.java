/*
 * Callback for player events, with one method each for prepare, url change, seek, pause, resume,
 * finish, buffering and network retry.
 */
package com.evdanix.videotransfer.callback;

public interface PlayerEventListener {
    /**
     * 播放器初始化完成
     * 获取了播放器的一些状态信息
     */
    void onPrepared();

    /**
     * 视频切换开始播放
     */
    void onUrlChanged(String url);

    /**
     * 用户跳到新的时间点进行播放，播放之前会回调
     */
    void onSeek(long from);

    /**
     * 暂停播放的回调
     **/
    void onPause();

    /**
     * 恢复播放的回调
     **/
    void onResume();

    /**
     * 视频播放结束的回调
     **/
    void onFinish();

    /**
     * 播放缓冲状态的回调
     **/
    void onBuffering();

    /**
     * 网络重试的回调
     */
    void onRetry();
}
