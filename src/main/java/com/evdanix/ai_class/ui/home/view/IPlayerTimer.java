package com.evdanix.ai_class.ui.home.view;

/**
 * Called by VideoRecordTimerTask on each tick to record the player's current position.
 */
public interface IPlayerTimer {

    void setCurrentTime();
}
