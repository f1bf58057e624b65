// Stand-in for the Megvii licence manager (com.megvii.licensemanager.Manager; the app calls it under
// the minified name com.megvii.a.b_2). There is no licence server here: taking a licence from the
// network leaves the registered managers without one.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final Context context;
    private final List<LivenessLicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /**
     * Asks the licence server for a licence for this device id; none is granted, so nothing is
     * cached.
     */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
