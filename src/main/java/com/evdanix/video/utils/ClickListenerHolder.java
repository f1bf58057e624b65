/*
 * Declares the callback type that BindingClickHelper invokes for throttled view clicks.
 */
package com.evdanix.video.utils;

import android.view.View;

public class ClickListenerHolder {
    public interface ClickListener{
        void onClick(View v);
    }
}
