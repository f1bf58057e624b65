package com.evdanix.qbank.listener;

import android.os.Parcelable;

/**
 * Told by an embedded home module (chapters, specials) that it has no data, so the home page
 * shows its empty page (missing class, written from its callers; passed in fragment arguments,
 * hence Parcelable).
 */
public interface QbankHomeNotDataListener extends Parcelable {
    void onNotData();
}
