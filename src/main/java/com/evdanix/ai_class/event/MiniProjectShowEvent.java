/*
 * Event carrying one flag, fixed when built and read through isShow.
 */
package com.evdanix.ai_class.event;

public class MiniProjectShowEvent {

    private final boolean show;

    public MiniProjectShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
