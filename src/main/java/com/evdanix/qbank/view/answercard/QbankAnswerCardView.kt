/*
 * Lays out the answer card as a vertical stack of header and grid pairs inside a scroll view.
 * setPaperStatus and setCardDataTitle both store their value and call rebuild(), which clears the
 * container and recreates every section, so each call discards earlier grids and adapters. Each
 * grid's adapter gets the paper status and the number of titles in earlier sections. Taps reach
 * whichever listener is held at tap time, so setOnItemClickListener may be called before or after
 * the data.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * Answer card (missing class, written from its callers): one section per title type, each a grid
 * of the type's titles numbered through the paper (AnswerCardGridViewAdapter), styled by answer
 * state; tapping a number reports the title. Section header (-9) and card (-8) placeholders are
 * left out.
 */
class QbankAnswerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, entity: TitleEntity?)
    }

    private val container = LinearLayout(context)
    private var titleType = 0
    private var paperStatus = 0
    private var listener: OnItemClickListener? = null
    private var titleTypes: List<TitleTypeEntity?>? = null

    init {
        container.orientation = LinearLayout.VERTICAL
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** 0 answering, 1 analysis (finished paper). */
    fun setAnswerCardTitleType(type: Int) {
        titleType = type
    }

    /**
     * Rebuilds every section, because the status is handed to each grid's adapter when that
     * adapter is created.
     */
    fun setPaperStatus(status: Int) {
        paperStatus = status
        rebuild()
    }

    fun setCardDataTitle(types: List<TitleTypeEntity?>?) {
        titleTypes = types
        rebuild()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private fun rebuild() {
        container.removeAllViews()
        // Without data the card stays empty.
        val types = titleTypes ?: return
        val density = resources.displayMetrics.density
        // Running count of titles in earlier sections, passed to each adapter so numbering
        // continues: with 5 titles in the first section, the second one starts at offset 5.
        var offset = 0
        for (type in types) {
            // Only titles with an id above 0 are kept, so a type with null titles or only such
            // entries gets no header and no grid.
            val titles = type?.titles?.filter { it.titleId > 0 } ?: continue
            if (titles.isEmpty()) continue
            val header = TextView(context)
            header.text = type.typeName ?: ""
            header.setTextColor(Color.parseColor("#303133"))
            header.setPadding((16 * density).toInt(), (12 * density).toInt(), 0, (6 * density).toInt())
            container.addView(header)
            val grid = GridView(context)
            grid.numColumns = 6
            grid.verticalSpacing = (10 * density).toInt()
            val adapter = AnswerCardGridViewAdapter(context, paperStatus)
            adapter.setPositionOffset(offset)
            adapter.setTitles(titles)
            grid.adapter = adapter
            // position counts within this section's grid only; its index in the whole paper is
            // position plus this section's offset.
            grid.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
                listener?.onItemClick(view, position, adapter.getTitle(position))
            }
            // The grid's height is set from its row count, size/6 rounded up, at 52dp per row: 13
            // titles give (13 + 5) / 6 = 3 rows, 156dp.
            val rows = (titles.size + 5) / 6
            container.addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rows * 52 * density).toInt()))
            offset += titles.size
        }
    }
}
