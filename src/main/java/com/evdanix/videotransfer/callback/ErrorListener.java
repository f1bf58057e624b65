package com.evdanix.videotransfer.callback;

/**
 * Receives failures as a type code plus a message.
 */
public interface ErrorListener {
    /**
     * @param failedType 错误类型
     * @param message    异常信息
     */
    void onFailed(int failedType, String message);

}
