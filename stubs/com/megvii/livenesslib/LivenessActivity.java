// Stand-in for the Megvii liveness screen (com.megvii.livenesslib.LivenessActivity). The licence
// check stays in force: without a cached licence, which the stand-in licence manager never has,
// the screen closes at once with RESULT_CANCELED and no detection result.
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new LivenessLicenseManager(this).checkCachedLicense() <= 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
