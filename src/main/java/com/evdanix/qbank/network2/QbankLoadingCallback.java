/*
 * Hooks that an observer calls to toggle loading and signal network errors.
 */
package com.evdanix.qbank.network2;

public interface QbankLoadingCallback {
    void showLoading();

    void hideLoading();

    void onNetError();
}
