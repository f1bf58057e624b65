package com.evdanix.qbank.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Retry of the home page's network-error page (missing class, written from its callers; passed in
 * fragment arguments, hence Parcelable).
 */
public interface QbankNetWorkRetryListener extends Parcelable {
    void onRetry();

    /** Read back from saved state (the app was killed), a listener has lost its home page: it reads as none. */
    Creator<QbankNetWorkRetryListener> CREATOR = new Creator<QbankNetWorkRetryListener>() {
        @Override
        public QbankNetWorkRetryListener createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public QbankNetWorkRetryListener[] newArray(int size) {
            return new QbankNetWorkRetryListener[size];
        }
    };
}
