/*
 * Receives the outcome of getVipBySkuAndTime: an entity, a thrown error, or an integer code.
 */
package com.evdanix.integral_export;

/**
 * 积分获取课程回调
 */
public interface IntegralExportCallback {
    void onSuccess(IntegralVipSkuEntity entity);
    void onError(Throwable e);
    void onException(int code);
}
