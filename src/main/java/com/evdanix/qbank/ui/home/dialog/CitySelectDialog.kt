/*
 * Shows a non-cancelable list of exam-info entries with rounded top corners and reports the choice
 * through CitySelectListener. Tapping a row only records its position in selectedIndex. Nothing is
 * reported until confirm passes that index to onConfirm. Cancel calls onCancel instead.
 */
package com.evdanix.qbank.ui.home.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.ui.home.popup.SubjectPopupWindow

class CitySelectDialog(
    context: Context,
    data: ArrayList<HomeExamInfosEntity>,
    listener: CitySelectListener
) : Dialog(context, R.style.qbank_dialogTheme) {

    /**
     * Holds the position from the last row tap; it stays 0 if the user confirms without tapping,
     * so the first entry is reported.
     */
    var selectedIndex = 0

    init {
        setContentView(R.layout.nqbank_dialog_city_list)
        window!!.setWindowAnimations(R.style.qbank_popAnimTop)
        // Back and outside taps cannot close the dialog, so the two buttons are the only way out.
        setCancelable(false)
        val view = findViewById<RecyclerView>(R.id.qbank_dialog_city_rv)
        view.layoutManager = LinearLayoutManager(context)
        val subjectListAdapter = QbankSubjectListAdapter(
            object : SubjectPopupWindow.ItemClickListener {
                override fun onItemClick(position: Int) {
                    selectedIndex = position
                }
            }, data
        )
        view.adapter = subjectListAdapter
        val recyclerViewCornerRadius = RecyclerViewCornerRadius(view)
        // These radii must be set before the first layout, when the decoration builds its clip
        // path: 10dp on the two top corners and square bottom corners.
        recyclerViewCornerRadius.setRadii(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), 0, 0)
        view.addItemDecoration(recyclerViewCornerRadius)

        //取消
        findViewById<TextView>(R.id.qbank_dialog_city_cancel).setOnClickListener {
            listener.onCancel()
            dismiss()
        }

        //确定
        findViewById<TextView>(R.id.qbank_dialog_city_confirm).setOnClickListener {
            listener.onConfirm(selectedIndex)
            dismiss()
        }

    }

    interface CitySelectListener {
        fun onCancel()
        fun onConfirm(index: Int)
    }
}
