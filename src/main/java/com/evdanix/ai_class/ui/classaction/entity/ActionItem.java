package com.evdanix.ai_class.ui.classaction.entity;

/**
 * One class activity of classes/getActivityList (the list screen that shows them is not part of
 * this app, so no field is read).
 */
public class ActionItem {
}
