package com.evdanix.ai_class.event;

/**
 * A locked (share-to-unlock) lesson was tapped: the class screen shows its share dialog.
 */
public class ShareSaleLockEvent {
}
