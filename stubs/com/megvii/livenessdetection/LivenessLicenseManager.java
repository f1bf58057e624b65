// Stand-in for the Megvii FaceID liveness SDK (com.megvii.livenessdetection.LivenessLicenseManager),
// which no registry serves. No licence is ever granted here: the cached licence is always 0, so
// the liveness screen refuses to run.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    private final Context context;

    public LivenessLicenseManager(Context context) {
        this.context = context;
    }

    /**
     * Expiry time of the cached licence, 0 when there is none.
     */
    public long checkCachedLicense() {
        return 0;
    }
}
