package com.evdanix.ai_class.ui.textdown.event;

/**
 * The e-textbook list's read filter (0 all, 1 read, 2 unread), posted sticky by the textbook
 * screen to its list fragment.
 */
public class ReadStatusEvent {

    private final int readStatus;

    public ReadStatusEvent(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }
}
