/*
 * Drop-down menu with three rows, each opening a different activity (wrong-topic set, collect set,
 * question record) and then closing the menu. It fills the screen width and wraps its height, and
 * show anchors it directly below the given view.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class MorePopupWindow(private val context: Context):PopupWindow() {
    init {
        //获取view
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_more_list, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable, with a non-null background drawable set below, lets outside taps and
        // the back key dismiss the popup.
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop
        view.findViewById<LinearLayout>(R.id.qbank_home_more_ctj_ll).setOnClickListener {
            // Each row dismisses the menu right after starting its activity, so the menu is not
            // left open behind the new screen.
            context.startActivity(Intent(context,QbankWrongTopicSetActivity::class.java))
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.qbank_home_more_scj_ll).setOnClickListener {
            context.startActivity(Intent(context,QbankCollectSetActivity::class.java))
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.qbank_home_more_ztjl_ll).setOnClickListener {
            context.startActivity(Intent(context,QbankQuestionRecordActivity::class.java))
            dismiss()
        }
    }

    fun show(view:View){
        showAsDropDown(view,0,0)
    }
}
