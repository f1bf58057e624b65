package com.evdanix.puwmanager;

/**
 * A popup waiting in the queue: its priority (higher shows first) and where it may show.
 */
public class DuiaManagedPuw {

    /**
     * ANY_WHERE: on any screen; HOME_PAGE: while the main screen is visible; HOME_FRAGMENT: while
     * the home tab is visible.
     */
    public enum DialogLocation {
        ANY_WHERE, HOME_PAGE, HOME_FRAGMENT
    }

    public int priority;
    public DialogLocation location = DialogLocation.HOME_PAGE;
}
