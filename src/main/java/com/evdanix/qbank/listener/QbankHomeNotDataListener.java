package com.evdanix.qbank.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Told by an embedded home module (chapters, specials) that it has no data, so the home page
 * shows its empty page (missing class, written from its callers; passed in fragment arguments,
 * hence Parcelable).
 */
public interface QbankHomeNotDataListener extends Parcelable {
    void onNotData();

    /** Read back from saved state (the app was killed), a listener has lost its home page: it reads as none. */
    Creator<QbankHomeNotDataListener> CREATOR = new Creator<QbankHomeNotDataListener>() {
        @Override
        public QbankHomeNotDataListener createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public QbankHomeNotDataListener[] newArray(int size) {
            return new QbankHomeNotDataListener[size];
        }
    };
}
