/*
 * Carries one flag for listeners: true when export PDF mode is now on, false when it is off.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Export PDF mode switched on or off.
 */
public class ChangeExportPdfStateEvent {
    public ChangeExportPdfStateEvent(boolean state) {
        this.state = state;
    }

    /**
     * Set by the constructor; setState can still change it afterwards on the same event object.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
