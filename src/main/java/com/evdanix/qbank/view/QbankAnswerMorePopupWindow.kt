package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * "More" popup of the answer page (missing class, written from its caller QbankAnswerActivity,
 * which passes the current title, the paper source, the answer mode and whether records are still
 * syncing): shows the title's statistics (times done, times wrong, difficulty, exam points) and
 * the sync state.
 */
class QbankAnswerMorePopupWindow(private val context: Context) : PopupWindow(context) {

    private val text = TextView(context)

    init {
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        body.setBackgroundColor(Color.WHITE)
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        body.setPadding(pad, pad, pad, pad)
        text.setTextColor(Color.parseColor("#303133"))
        body.addView(text)
        contentView = body
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun show(anchor: View, title: TitleEntity?, paperSource: Int, answerMode: Int, isSyncing: Boolean) {
        text.text = describe(title, isSyncing)
        showAsDropDown(anchor)
    }

    fun describe(title: TitleEntity?, isSyncing: Boolean): String {
        val lines = ArrayList<String>()
        if (title != null && title.titleId > 0) {
            lines.add("本题已被作答 ${title.doCount} 次，答错 ${title.errorCount} 次")
            lines.add("难度：${title.diffcultyLevel}")
            val points = title.points?.mapNotNull { it.name }?.filter { it.isNotEmpty() }
            if (!points.isNullOrEmpty()) lines.add("考点：" + points.joinToString("、"))
        }
        if (isSyncing) lines.add("做题记录同步中…")
        return lines.joinToString("\n")
    }
}
