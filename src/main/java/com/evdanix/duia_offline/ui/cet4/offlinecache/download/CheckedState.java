/*
 * Immutable holder of one checked flag, fixed at construction.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

public class CheckedState {
    private boolean checked;

    public CheckedState(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
