/*
 * Two independent navigation-bar probes: one reads the platform's navigation_bar_height dimension,
 * and the other scans the window's decor view for a child whose resource entry name is
 * navigationBarBackground.
 */
package com.evdanix.ai_class.hepler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class NavigationBarUtils {
    /**
     * Returns 0 when the framework dimension is absent (identifier 0) or any lookup throws, so
     * callers can add the result to layout offsets without checking it.
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        try {
            Resources res = context.getResources();
            // 获取NavigationBar的高度
            int rid = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (rid > 0) {
                height = res.getDimensionPixelSize(rid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * 判断是否虚拟底栏
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            // Only direct children of the decor view are scanned, and the first match returns
            // true.
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Children without an id (-1) are skipped before getResourceEntryName, which
                // throws Resources.NotFoundException for an unknown id.
                if (vp.getChildAt(i).getId() != -1 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
