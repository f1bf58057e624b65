/*
 * Receives a user's balance figures in one call, or a StateInfo and a message through
 * signErroOrException.
 */
package com.evdanix.integral_export;

/**
 * 用户积分详情监听
 */
public interface IntegralUserBalanceListener {
    void userBalanceInfo(int uuid, float balance, int cnum, float couponNum);
    void signErroOrException(IntegralSignStateListener.StateInfo stateInfo, String message);
}
