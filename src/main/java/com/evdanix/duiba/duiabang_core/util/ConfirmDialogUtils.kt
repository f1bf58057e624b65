/*
 * Shows a styled AlertDialog with a custom layout holding a message, a confirm button and an
 * optional cancel button with its divider. Both buttons go through ClickThrottler, so a second tap
 * within two seconds is ignored.
 */
package com.evdanix.duiba.duiabang_core.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.baseui.ClickListener

object ConfirmDialogUtils {

fun showConfirmDialog(context: Context, confirmStr: String, cancelStr: String,
                      describe: String, hideCancel: Boolean,
                      onCancel:(() -> Unit)?,
                      confirm: () -> Unit) {
    val builder = AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground)
    val ret = builder.create()
    val inflater = LayoutInflater.from(context)
    val dialog = inflater.inflate(R.layout.duiabang_dialog, null)

    // The layout is set after show() because AlertDialog installs its own content when first
    // shown, which would replace a view set earlier.
    ret.show()
    ret.setContentView(dialog)
    val tvDescribe = dialog.findViewById(R.id.bangdialog_title_tv) as TextView
    val btnCancel = dialog.findViewById(R.id.bangdialog_concel_tv) as TextView
    val btnConfirm = dialog.findViewById(R.id.bangdialog_confirm_tv) as TextView
    val line = dialog.findViewById(R.id.pop_concel_line) as View

    // With hideCancel, the divider is hidden along with the cancel button; GONE removes both from
    // the layout.
    if (hideCancel) {
        btnCancel.visibility = View.GONE
        line.visibility = View.GONE
    }
    tvDescribe.text = describe

    btnCancel.text = cancelStr
    btnConfirm.text = confirmStr

    ClickThrottler.setThrottledClick(btnConfirm, object : ClickListener {
        override fun click(view: View) {
            // Confirm dismisses before running its action, while cancel runs onCancel first and
            // then dismisses; onCancel may be null.
            ret.dismiss()
            confirm()
        }
    })

    ClickThrottler.setThrottledClick(btnCancel, object : ClickListener {
        override fun click(view: View) {
            onCancel?.invoke()
            ret.dismiss()
        }
    })

}
}
