/*
 * Subclasses implement itemChildClickListenerNoDoubleClick; one timestamp per listener covers
 * every position, so a fast tap on another row is dropped too.
 */
package com.evdanix.duiba.base_core.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item child click that ignores a second click within MIN_CLICK_DELAY_TIME ms.
 */
public abstract class OnItemChildClickListenerNoDouble implements BaseQuickAdapter.OnItemChildClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // Strictly greater, measured from the last accepted click: after a click at 5000 ms, one
        // at 6000 is dropped and one at 6001 runs.
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            itemChildClickListenerNoDoubleClick(adapter, view, position);
        }
    }

    public abstract void itemChildClickListenerNoDoubleClick(BaseQuickAdapter adapter, View view, int position);
}
