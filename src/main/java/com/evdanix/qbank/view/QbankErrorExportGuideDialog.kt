/*
 * Shows a guide dialog whose button opens QbankWrongTopicSetActivity with currentPage 1, sending a
 * signed-out user to LoginGuideDialog first. The pending intent stays in exportIntent so that
 * onResume, finding the user logged in on return, can launch it and dismiss the dialog.
 */
package com.evdanix.qbank.view

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.user.UserSession
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.ui.home.dialog.LoginGuideDialog
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class QbankErrorExportGuideDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var tv_to_error_list: TextView
    lateinit var v_close: View
    /**
     * Non-null only while a launch waits for login; it is cleared after each launch so a later
     * resume does not open the screen twice.
     */
    var exportIntent: Intent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses dialog!!, so this fragment must be shown as a dialog; ColorDrawable(0) gives the
        // window a transparent background.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(QbankResources.LayoutRes.nqbank_error_export_guide_diglog, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because it reads mView, which onCreateView has
        // assigned by then.
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        if (exportIntent != null && UserSession.isLogin()) {
            context?.let {
                it.startActivity(exportIntent)
            }
            exportIntent = null
            this@QbankErrorExportGuideDialog.dismiss()
        }
    }

    private fun bindViews() {
        tv_to_error_list = mView.findViewById(QbankResources.IdRes.tv_to_error_list)
        v_close = mView.findViewById(QbankResources.IdRes.v_close)

        tv_to_error_list.setOnClickListener {
            exportIntent = Intent(context, QbankWrongTopicSetActivity::class.java)//跳转到错题导出
            exportIntent?.putExtra("currentPage", 1)
            if (UserSession.isLogin()) {
                context?.let {
                    it.startActivity(exportIntent)
                }
                exportIntent = null
                this@QbankErrorExportGuideDialog.dismiss()
            } else {
                // exportIntent is left set, so onResume completes the export once the user comes
                // back logged in.
                val mHomeTipDialog = LoginGuideDialog(context, "r_tiku")
                mHomeTipDialog.show()
            }
        }
        v_close.setOnClickListener {
            this@QbankErrorExportGuideDialog.dismiss() }
    }

}
