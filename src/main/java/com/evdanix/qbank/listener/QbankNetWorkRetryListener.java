package com.evdanix.qbank.listener;

import android.os.Parcelable;

/**
 * Retry of the home page's network-error page (missing class, written from its callers; passed in
 * fragment arguments, hence Parcelable).
 */
public interface QbankNetWorkRetryListener extends Parcelable {
    void onRetry();
}
