package com.evdanix.integral_export;

/**
 * 积分兑换弹窗回调
 */
public interface IntegralDialogCallback {
}
