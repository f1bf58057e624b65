package com.evdanix.videotransfer.callback;

/**
 * 下载返回Callback
 */
public abstract class DownloadCallback<T> {
    /**
     * 开始下载
     */
    public abstract void onStart();

    /**
     * 下载结果
     *
     * @param t 回传下载的模型
     */
    public abstract void onNext(T t);

    /**
     * 更新下载进度
     *
     * @param current 当前下载大小
     * @param nTotal  总大小
     */
    public abstract void updateProgress(long current, long nTotal);

    /**
     * 失败
     *
     * @param e 异常信息
     */
    public void onError(Throwable e) {

    }

    /**
     * 下载完成
     */
    public abstract void onComplete();

    /**
     * 取消下载
     */
    public void onStop() {
    }

    /**
     * 暂停下载
     */
    public void onPuase() {
    }
}
