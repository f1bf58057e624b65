package com.evdanix.puwmanager;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A queued popup window with the view it is shown over.
 */
public class DuiaManagedPopupWindow extends DuiaManagedPuw {
    public PopupWindow popupWindow;
    public View parentView;
}
