/*
 * Holds the context and intent that PuwManager uses to start a queued activity and later check
 * whether it is on top.
 */
package com.evdanix.puwmanager;

import android.content.Context;
import android.content.Intent;

/**
 * 由队列管理、通过Intent启动的Activity
 */

public class ActivityPuw extends DuiaManagedPuw {

    public Context context;
    public Intent intent;
}
