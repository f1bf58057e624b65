package com.evdanix.ai_class.event;

/**
 * Sticky event: the roll card (student card) was filled in; the class list reloads its state.
 */
public class RollCardFillEvent {
}
