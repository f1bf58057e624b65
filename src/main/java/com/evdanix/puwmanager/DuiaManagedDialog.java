/*
 * Queue entry that adds a Dialog to the base priority and location.
 */
package com.evdanix.puwmanager;

import android.app.Dialog;

/**
 * A queued dialog.
 */
public class DuiaManagedDialog extends DuiaManagedPuw {
    public Dialog dialog;
}
