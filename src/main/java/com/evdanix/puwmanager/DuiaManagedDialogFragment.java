package com.evdanix.puwmanager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A queued dialog fragment with the manager and tag it is shown with.
 */
public class DuiaManagedDialogFragment extends DuiaManagedPuw {
    public DialogFragment dialogFragment;
    public FragmentManager manager;
    public String tag;
}
