/*
 * Single-method tap handler that receives the tapped View.
 */
package com.evdanix.tool_core.callback;

import android.view.View;

public interface ViewTapCallback {
    void onViewTap(View view);
}
