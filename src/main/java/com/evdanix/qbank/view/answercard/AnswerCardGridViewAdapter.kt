/*
 * Feeds a grid of numbered answer-card cells, one per TitleEntity held in titles. getView recycles
 * cells through GridViewHolder and takes each cell's number from the shared map returned by
 * QbankAnswerCardAdapter.AnswerCache.getTitleNumberMap(), keyed by titleId. On a miss it stores
 * position + 1 + positionOffset in that map. styleCell then colours the cell from the title's
 * status, with the full palette only when paperStatus is 100. A number is stored on first display
 * and reused afterwards, so setPositionOffset has to be called before a title's cell is first
 * drawn.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * AnswerCard页面的展示区域是gridview
 */
class AnswerCardGridViewAdapter(private val context: Context, private val paperStatus: Int) : BaseAdapter() {

    // 序号的偏移量
    private var positionOffset: Int = 0
    private val inflater: LayoutInflater
    //设置序号显示的临时变量
    private var displayNumber: Int = 0
    /**
     * Starts empty, so getCount is 0 until setTitles supplies a list.
     */
    private var titles: List<TitleEntity> = ArrayList()


    fun setTitles(list: List<TitleEntity>?) {
        // A null list is ignored: the previous titles stay and no refresh is triggered.
        if (list != null) {
            titles = list
            notifyDataSetChanged()
        }
    }

    /**
     * Nothing is refreshed here; the offset only reaches titles whose number is not yet in the
     * shared map.
     */
    fun setPositionOffset(positionOffset: Int) {
        this.positionOffset = positionOffset
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItem(position: Int): Any {
        return getTitle(position)
    }

    override fun getItemId(position: Int): Long {
        // The id follows the question's titleId rather than the cell position.
        return getTitle(position).titleId.toLong()
    }

    fun getTitle(position: Int): TitleEntity {
        // Throws IndexOutOfBoundsException for a position outside 0 until titles.size.
        return titles[position]
    }

    override fun getCount(): Int {
        Log.e("qbank-position", titles.size.toString() + "")
        return titles.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        Log.e("qbank-position", position.toString() + "---" + titles.size)
        val holder: GridViewHolder
        // A new cell is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nqbank_item_answercard_content, parent, false)
            holder = GridViewHolder()
            holder.textView = convertView.findViewById(R.id.qbank_tv_card_gridview_icon)
            convertView.tag = holder
        } else {
            holder = convertView.tag as GridViewHolder
        }
        val titleId = titles[position].titleId
        val answerCache = QbankAnswerCardAdapter.AnswerCache.getTitleNumberMap()
        // A stored 0 counts as missing, so that title gets a fresh number.
        if (answerCache[titleId] != null && answerCache[titleId] != 0) {
            displayNumber = answerCache[titleId]!!
        } else {
            // Example: position 2 with offset 10 stores and shows 13; later calls reuse 13 even if
            // the offset changes.
            displayNumber = position + 1
            answerCache.put(titleId, displayNumber + positionOffset)
            displayNumber += positionOffset
        }
        // Outside paperStatus 100, a title with hadMarked 1 shows "?", though its number was still
        // computed and stored above.
        if (paperStatus != 100 && titles[position].hadMarked == 1) {
            holder.textView.text = "?"
        } else {
            holder.textView.text = "" + displayNumber
        }

        styleCell(titles[position].status, holder.textView)
        return convertView!!
    }

    /**
     * 设置AnswerCard 小点的样式
     *
     * @param status   状态
     * @param textView 需要设置的小点
     */
    fun styleCell(status: Int, textView: TextView) {
        // Statuses other than 1, 0, 5 and -1 leave the background and text colour untouched, so a
        // recycled cell keeps its previous style.
        if (paperStatus == 100) {
            when (status) {
                1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_02_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                }
                0 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_03_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                }
                5 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
                }
                -1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                }
            }
        } else {
            // Here 5, 1 and 0 share one style and every other status is drawn as unanswered.
            if (status == 5 || status == 1 || status == 0) {
                textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
            } else {
                textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
            }
        }
    }

    /**
     * AnswerCard界面题目序号显示条目，下面gridview显示的条目
     */
    class GridViewHolder {
        lateinit var textView: TextView
    }
}
