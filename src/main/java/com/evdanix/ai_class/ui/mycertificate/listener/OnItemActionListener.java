package com.evdanix.ai_class.ui.mycertificate.listener;

/**
 * A tap on a part of a list row: the row's position, its item and an action code that tells the
 * host what to do (for the class list see ClassListNewFragment.handleClassAction).
 */
public interface OnItemActionListener {
    void onItemAction(int position, Object item, int action);
}
