package com.evdanix.video;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Builds the dialogs of the mobile-data confirmation screen: the screen has none of its own, so
 * the platform's default is used.
 */
class QbankSession {
    static Dialog createDialog(DialogActivity activity, int id, Bundle args) {
        return activity.superCreateDialog(id, args);
    }
}
