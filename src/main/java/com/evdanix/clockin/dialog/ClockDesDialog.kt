/*
 * Shows a fixed-width description popup whose text comes from the "DES_CONTENT" argument, with a
 * close icon that dismisses it. Tapping outside is turned off through setOutCancel(false).
 */
package com.evdanix.clockin.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.facebook.drawee.view.SimpleDraweeView

class ClockDesDialog : ClockBaseDialog() {

    lateinit var  mInflateView: View

    lateinit var mCloseSdv: SimpleDraweeView

    lateinit var mDesContentTv: TextView

    companion object Companion {

    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        setDialogWidth(SizeUtils.dp2px(264.0f))
        setShowBottom(false)
        setOutCancel(false)
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_sign_des, container, false)
        mCloseSdv = mInflateView.findViewById(R.id.dialog_close_sdv)
        mCloseSdv.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        mDesContentTv = mInflateView.findViewById(R.id.des_content_tv)
        val bundle = arguments

        // When the arguments are missing or the text is empty, the dialog dismisses itself and
        // shows a no-data toast. The inflated view is still returned, since createView must return
        // a view.
        if (bundle != null) {
            val content = bundle.getString("DES_CONTENT")
            if (!TextUtils.isEmpty(content)) {
                mDesContentTv.text = bundle.getString("DES_CONTENT")
            } else {
                dismiss()
                Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
            }
        } else {
            dismiss()
            Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
        }

        return mInflateView
    }

}
