package com.evdanix.guide.event;

/**
 * Tells the guide whether it may show its login now (a login or privacy screen is open or not).
 */
public class GuideShowLoginEvent {

    public enum GuideShowLoginType {
        FORBID_SHOW, ALLOW_SHOW
    }

    private final GuideShowLoginType type;

    public GuideShowLoginEvent(GuideShowLoginType type) {
        this.type = type;
    }

    public GuideShowLoginType getType() {
        return type;
    }
}
