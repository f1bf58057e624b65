package com.evdanix.qbank.api;

import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.init.QbankInitHelper;

/**
 * Question-bank initialisation behind QbankRouterHelper.initQBank (missing class, written from its
 * callers: QbankInitHelper.startSync stores the host's QbankInitListener and then reflects
 * initQBank to "start syncing data"). It hands the listener a result callback; when the host
 * reports true (its login finished), the subject list of the current sku is fetched again, which
 * also refreshes the cached subject data the home page falls back on offline.
 */
public class QbankInitializer {
    public static void init() {
        QbankInitHelper.Companion.getInstance().getInitListener().setResultCallback(new Callback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (Boolean.TRUE.equals(result)) {
                    QbankRouterHelper.qbankSubjectDataRequest(QbankConfig.INSTANCE.getUserType());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
