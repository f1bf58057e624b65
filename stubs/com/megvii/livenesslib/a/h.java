// Stand-in for a helper class of the Megvii liveness library that the app names only by its
// minified name (com.megvii.livenesslib.a.h) and only constructs.
package com.megvii.livenesslib.a;

import android.app.Activity;

public class h {

    private final Activity activity;

    public h(Activity activity) {
        this.activity = activity;
    }
}
