/*
 * Wraps an AlertDialog that the constructor builds once; show can then be called, and each button
 * passes its click to the single Callback.
 */
package com.evdanix.library.share.selfshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to grant a permission in the system settings: title, text, a confirm and a
 * cancel button, each reported to the callback.
 */
public class PermissionDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Built once in the constructor, so each call to show displays the same dialog with the same
     * texts.
     */
    private final AlertDialog dialog;

    public PermissionDialog(Activity activity, String title, String content, String confirm, String cancel, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // callback must not be null, because it is used here without a check. The
                        // dialog also closes itself after either button is pressed.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
