/*
 * Builds the dialog for a signed parcel. Callers set a click listener on Builder, and create()
 * returns an item-list AlertDialog whose tap handler passes the dialog and the tapped index to
 * that listener; when no listener is set, a tap only dismisses.
 */
package com.evdanix.specialarea.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.specialarea.SpecialAreaResources;

/**
 * Asked when a parcel was signed for: choice 0 deletes its card, choice 1 keeps it.
 */
public class LogisticsDialog {

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            // The array order fixes the index each choice reports, so reordering the two strings
            // swaps their meaning for every caller.
            String[] choices = {
                    context.getString(SpecialAreaResources.Strings.special_logistics_delete),
                    context.getString(SpecialAreaResources.Strings.special_logistics_keep)};
            return new AlertDialog.Builder(context)
                    .setTitle(SpecialAreaResources.Strings.special_logistics_signed)
                    .setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // AlertDialog closes a plain item list by itself after the click, so
                            // the listener does not need to dismiss.
                            if (listener != null) {
                                listener.onClick(dialog, which);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
        }
    }
}
