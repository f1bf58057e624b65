package com.evdanix.tool_core;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's tap in the tests: the view must be on screen with room to be touched. The screen's pending layout
 * pass runs first; the tap fails when the view is not shown or has no width or height, and then clicks it.
 */
public final class Tap {

    private Tap() {
    }

    public static boolean on(View view) {
        return touchable(view).performClick();
    }

    /** A tap on the row that a list shows at the position, scrolled to as a user would: the list hands it to its item listener. */
    public static boolean row(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        touchable(list);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = touchable(list.getChildAt(position - list.getFirstVisiblePosition()));
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static View touchable(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        if (view.isLayoutRequested() || view.getWidth() == 0 || view.getHeight() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!view.isShown()) {
            throw new AssertionError(view + " is not shown");
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(view + " has no room to be tapped: " + view.getWidth() + "x" + view.getHeight());
        }
        return view;
    }
}
