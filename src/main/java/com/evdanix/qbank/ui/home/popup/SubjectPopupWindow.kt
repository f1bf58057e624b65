/*
 * Full-width drop-down listing subjects. The adapter receives the data, selectedPosition, this
 * popup and popClickListener, which gets row taps through it. Every dismissal is reported to
 * dismissListener, whether it comes from an outside tap, the back key or code.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank.bean.home.HomeSubjectEntity

class SubjectPopupWindow(
    private val context: Context,
    data: ArrayList<HomeSubjectEntity>,
    selectedPosition: Int,
    private val popClickListener: ItemClickListener,
    val dismissListener: DismissListener
) : PopupWindow() {

    init {
        //获取view
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_subject_list, null)
        val popRv = view.findViewById<RecyclerView>(R.id.qbank_home_pop_rv)
        popRv.layoutManager = LinearLayoutManager(context)
        // This adapter call passes more arguments than the one in CitySelectDialog: the selected
        // position and the popup itself.
        popRv.adapter = QbankSubjectListAdapter(popClickListener, data,selectedPosition,this)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop
        setOnDismissListener {
            dismissListener.onDismiss()
        }
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    interface DismissListener {
        fun onDismiss()
    }

    fun show(view:View){
        // Offsets of 0 put the popup's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(view,0,0)
    }

}
