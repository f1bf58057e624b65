/*
 * Adapts the app's own click interface to View.OnClickListener, so the callback gets the clicked
 * view.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.ClickListeners;

/**
 * Binds a click to a ClickListeners.OnViewClickListener.
 */
public class ClickHelper {

    public static void setClickListener(View view, final ClickListeners.OnViewClickListener listener) {
        // A null view or a null listener returns without touching the view, so any existing click
        // listener stays in place.
        if (view == null || listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
