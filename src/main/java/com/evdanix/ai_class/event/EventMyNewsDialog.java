package com.evdanix.ai_class.event;

/**
 * The message dialog was confirmed: the message centre deletes all messages.
 */
public class EventMyNewsDialog {
}
