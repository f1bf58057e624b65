package com.evdanix.tool_core.base;

import android.view.View;

/**
 * Click callbacks used with ClickHelper.
 */
public class ClickListeners {

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
