package com.evdanix.guide.event;

/**
 * Tells the guide how the user left the login step (1 = "look around" without logging in).
 */
public class LoginTypeEvent {
    private final int type;

    public LoginTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
