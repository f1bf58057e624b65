package com.evdanix.integral_export;

/**
 * 签到状态监听
 */
public interface IntegralSignStateListener {
    /**
     * Why a points request did not succeed: a server error state or an exception.
     */
    enum StateInfo {
        ERROR, EXCEPTION
    }
}
