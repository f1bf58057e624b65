package com.evdanix.tool_core.base;

import android.view.View;

/**
 * Callback types shared by the base screens and BindingClickHelper.
 */
public interface ActivityCallbacks {

    interface ClickListener {
        void onClick(View view);
    }

    interface DelayListener {
        void onDelay(Long aLong);
    }

    interface TextWatcherAdapter {
        void onTextChanged(CharSequence charSequence);
    }
}
