/*
 * Shows a bare ProgressBar; a tap outside does not close it, though the back key still can.
 */
package com.evdanix.duiba.duiabang_core.view

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A small modal progress dialog.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
