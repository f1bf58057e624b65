/*
 * Renders a chat transcript where each ChatInfo's type code picks both the layout and the holder
 * class. getItemViewType returns the item's own type, onCreateViewHolder maps that code to an
 * inflated layout and holder, and onBindViewHolder dispatches on the holder's runtime class to
 * call its render with the item. Messages arrive one at a time through addData, which also
 * replaces the teacher URL passed to reply rows, and clear empties the transcript. Codes with no
 * branch get a zero-size view so they take no room.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.holders.EmptyHolder
import com.example.duia_customerService.holders.FinallyReplyMsgsHolder
import com.example.duia_customerService.holders.H5Holder
import com.example.duia_customerService.holders.JoinHolder
import com.example.duia_customerService.holders.ManyHolder
import com.example.duia_customerService.holders.PersonServiceHolder
import com.example.duia_customerService.holders.ReplyMsgsHolder
import com.example.duia_customerService.holders.ReplyMsgsNoIconHolder
import com.example.duia_customerService.holders.TextHolder
import com.example.duia_customerService.holders.TextIconHolder
import com.example.duia_customerService.holders.UserHolder
import com.example.duia_customerService.model.ChatInfo

/**
 * entNumber is only read when binding JoinHolder rows.
 */
class CustomerServiceMainAdapter(var context: Context,var entNumber:Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These codes are compared with ChatInfo.type. VIEW_TYPE_EMPTY, VIEW_TYPE_ONLY_TEXT and any
     * unlisted value have no branch in onCreateViewHolder, so they fall to the else branch and
     * render an empty zero-size row.
     */
    companion object {
        const val VIEW_TYPE_REPLYMSGS = 0
        const val VIEW_TYPE_USER = 1
        const val VIEW_TYPE_PERSONSERVICE = 2
        const val VIEW_TYPE_FINAllYREPLYMSGS = 3
        const val VIEW_TYPE_TEXT = 11
        const val VIEW_TYPE_TEXT_ICON = 12
        const val VIEW_TYPE_MANY = 13
        const val VIEW_TYPE_ONLY_TEXT = 21
        const val VIEW_TYPE_H5 = 22
        const val VIEW_TYPE_JOiN = 23
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_REPLYMSGS_NOICON = 30
    }

    private var list: MutableList<ChatInfo<Any>> = mutableListOf()
    /**
     * One value is shared by every ReplyMsgsHolder row, and each addData overwrites it. Any reply
     * row that is rebound later renders with the newest URL, not the one it arrived with.
     */
    private var teachUrl: String? = ""

    /**
     * Appends to the end and notifies only that insertion. For example, with 3 items the new one
     * lands at index 3 and notifyItemInserted(3) is sent, so earlier rows are not redrawn.
     */
    fun addData(chatInfo: ChatInfo<Any>, teacherUrl: String?) {
        teachUrl = teacherUrl
        list.add(chatInfo)
        notifyItemInserted(list.size - 1)
    }

    /**
     * Drops every message and forces a full redraw, since no single-range notification is sent.
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Each supported code creates a holder of its own class. onBindViewHolder relies on this to
     * recover the item kind from the holder alone.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_REPLYMSGS -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_replymsgs, parent, false)
                ReplyMsgsHolder(view)
            }
            VIEW_TYPE_USER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_userinfo, parent, false)
                UserHolder(view)
            }

            VIEW_TYPE_PERSONSERVICE -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_personservice, parent, false)
                PersonServiceHolder(view)
            }

            VIEW_TYPE_FINAllYREPLYMSGS -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_finally_replymsgs, parent, false)
                FinallyReplyMsgsHolder(view)
            }
            VIEW_TYPE_TEXT -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_text, parent, false)
                TextHolder(view)
            }
            VIEW_TYPE_TEXT_ICON -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_text_icon, parent, false)
                TextIconHolder(view)
            }

            VIEW_TYPE_MANY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_many, parent, false)
                ManyHolder(view)
            }

            VIEW_TYPE_H5 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_tem_h5, parent, false)
                H5Holder(view)
            }

            VIEW_TYPE_JOiN -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_join, parent, false)
                JoinHolder(view)
            }

            VIEW_TYPE_REPLYMSGS_NOICON -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.customerservice_item_noicon_replymsgs, parent, false)
                ReplyMsgsNoIconHolder(view)
            }

            else -> {
                // A 0 by 0 Space lets items with unknown codes stay in the list and keep positions
                // aligned without occupying any screen space.
                val view = Space(context)
                view.layoutParams = ViewGroup.LayoutParams(0, 0)
                EmptyHolder(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Binding dispatches on the holder's class, not on the type code. A new code therefore needs a
     * constant, a branch in onCreateViewHolder and a matching branch here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Only reply rows with an icon receive teachUrl.
            holder is ReplyMsgsHolder -> {
                holder.render(list[position], teachUrl)
            }
            holder is ReplyMsgsNoIconHolder -> {
                holder.render(list[position])
            }
            holder is UserHolder -> {
                holder.render(list[position])
            }

            // Person-service rows get no item data and show their layout as inflated.
            holder is PersonServiceHolder -> {
            }

            holder is TextHolder -> {
                holder.render(list[position])
            }

            holder is TextIconHolder -> {
                holder.render(list[position])
            }

            holder is ManyHolder -> {
                holder.render(list[position])
            }

            holder is FinallyReplyMsgsHolder -> {
                holder.render(list[position])
            }

            holder is H5Holder -> {
                holder.render(list[position])
            }

            // Join rows also receive the adapter's entNumber from the constructor.
            holder is JoinHolder -> {
                holder.render(list[position],entNumber)
            }

            holder is EmptyHolder -> {

            }
        }
    }


    /**
     * The item's type field alone decides which holder is created for this position.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

}
