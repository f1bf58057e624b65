/*
 * Sets an ImmersionBar so content fits the system windows, gives the status and navigation bars
 * the given color resource, and keeps both bars shown. A null bar is ignored.
 */
package com.evdanix.ai_class.hepler;

import androidx.annotation.ColorRes;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class ImmersionBarHelper {

    public static void applyImmersionBar(ImmersionBar immersionBar, @ColorRes int color) {
        if (immersionBar != null) {
            immersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(color)
                    .navigationBarColor(color)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }

}
