/*
 * Callback for a download operation ending in failure with a message, or in cancellation.
 */
package com.evdanix.videotransfer.callback;

public interface ResultListener {
    void onFail(String errorMsg);

    void onCancel();
}
