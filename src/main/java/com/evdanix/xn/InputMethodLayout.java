/*
 * Reports soft-keyboard changes by comparing each new height with the height recorded at first
 * layout.
 */
package com.evdanix.xn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screen's root: tells its listener when the soft keyboard opens or closes (seen as the
 * layout's height shrinking or growing back).
 */
public class InputMethodLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int stateCode);
    }

    private OnKeyboardStateListener listener;
    private int fullHeight;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener nothing is recorded, so the listener must be set before the first
        // layout. If it is set later, fullHeight stays 0 and every later change reports HIDE.
        if (listener == null) {
            return;
        }
        // oldh is 0 only on the first size pass. Example: a first layout of 1800 records
        // fullHeight 1800 and reports INIT; a later 1100 reports SHOW; returning to 1800, or any
        // height at or above it, reports HIDE.
        if (oldh == 0) {
            fullHeight = h;
            listener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
        } else if (h < fullHeight) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
