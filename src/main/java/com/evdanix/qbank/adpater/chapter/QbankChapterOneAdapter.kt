/*
 * Shows chapters as an expandable list in which at most one row, the one at position mFlag, is
 * open and shows its papers in a nested RecyclerView. A tap first checks the network. On a closed
 * row, the tap records that position as open and passes the chapter id to the listener. On the
 * open row, the tap closes it and redraws. setTwoData builds the child adapter that the next bind
 * of the open row attaches, so it must run before that row is bound.
 */
package com.evdanix.qbank.adpater.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank.listener.ChapterItemListener

class QbankChapterOneAdapter(val testingData: ArrayList<TestChapterEntity>, val listener: ChapterItemListener,private val flagEnabled:Boolean,private val fragmentManager:FragmentManager?): RecyclerView.Adapter<QbankChapterOneAdapter.ChapterOneViewHolder>() {
    /**
     * Position of the expanded row, or -1 when all rows are collapsed; initializeListeners writes
     * it and initializeViews reads it on each bind.
     */
    var mFlag = -1
    /**
     * Set in inflateViewHolder, which runs before any bind, so the Toast and LinearLayoutManager
     * can use it.
     */
    private lateinit var context: Context
    /**
     * Lateinit: binding the expanded row before setTwoData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: QbankChapterTwoAdapter
    /**
     * Shared by every row, so one instance can be removed and re-added without piling up copies on
     * recycled holders.
     */
    private val childTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Stops the outer list from intercepting the gesture, so the nested list can scroll;
            // returning false leaves normal child handling in place.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }
    override fun onBindViewHolder(holder: ChapterOneViewHolder, position: Int) {
        initializeViews(holder, position)
        initializeListeners(holder,position)
    }

    private fun initializeListeners(holder: ChapterOneViewHolder,position:Int) {
        holder.itemView.setOnClickListener{
                if(!NetworkUtils.isConnected()){
                   Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                }else{
                    // Toggle: with mFlag -1, tapping row 3 sets mFlag to 3 and reports chapter 3;
                    // tapping row 3 again sets it back to -1.
                    if (mFlag != position) {
                        // Inside this branch the condition is always true, so mFlag becomes
                        // position.
                        mFlag = if (mFlag != position) position else -1
                        listener.onChapterClick(testingData[position].id, position)
                    } else {
                        mFlag = if (mFlag != position) position else -1
                        // Only the collapse path redraws here.
                        notifyDataSetChanged()
                    }
            }
        }
    }

    private fun initializeViews(holder: ChapterOneViewHolder, position: Int) {

        holder.title.text = testingData[position]?.name
        holder.difficulty.text = testingData[position]?.difficulty.toString()
        val doCountString = testingData[position]?.doCountString
        holder.number.text = doCountString
        // A new layout manager is created on every bind, including rows that end up collapsed.
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        if (mFlag == position) {
            holder.recyclerView.visibility = View.VISIBLE
            holder.line2.visibility = View.VISIBLE
            // 二级列表触摸时不让父布局拦截事件
            holder.recyclerView.removeOnItemTouchListener(childTouchListener)
            holder.recyclerView.addOnItemTouchListener(childTouchListener)
            // The same child adapter instance is attached to whichever row is expanded.
            holder.recyclerView.adapter = adapter
            holder.addIcon.setImageResource( R.drawable.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        } else {
            //处于收缩状态
            holder.recyclerView.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
            holder.line2.visibility=View.GONE
        }
        /* 最后一条分割线 */
        if (position ==testingData.size - 1) {
            holder.line.visibility = View.INVISIBLE
            holder.line2.visibility=View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // Example: with 5 rows and mFlag 4, the last row's line is shown again after the step
        // above hid it.
        if (mFlag== testingData.size - 1) {
            holder.line.visibility = View.VISIBLE
        }


    }

    /**
     * Replaces the child adapter each time; rows already bound keep the old one until they are
     * rebound.
     */
    fun setTwoData(twoData: ArrayList<TestChapterEntity.PaperVoBean>) {
        adapter = QbankChapterTwoAdapter(twoData, flagEnabled, fragmentManager)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterOneViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    private fun inflateViewHolder(viewGroup: ViewGroup, i: Int): ChapterOneViewHolder {
        context=viewGroup.context
        val view=LayoutInflater.from(viewGroup.context).inflate(R.layout.nqbank_item_chapter_one,viewGroup,false)
        return ChapterOneViewHolder(view)
    }

    override fun getItemCount(): Int {
        return testingData.size
    }
    class ChapterOneViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val addIcon = itemView.findViewById(R.id.qbank_item_chapter_item_one_add_iv) as ImageView
        val title :TextView= itemView.findViewById(R.id.qbank_item_chapter_item_one_tv) as TextView
        val recyclerView:RecyclerView=itemView.findViewById(R.id.qbank_item_chapter_item_two_rv) as RecyclerView
        val topLine : View = itemView.findViewById(R.id.qbank_item_chapter_item_one_top_line)
        val centerLine : View = itemView.findViewById(R.id.qbank_item_chapter_item_one_center_line)
        val bottomLine : View = itemView.findViewById(R.id.qbank_item_chapter_item_one_bottom_line)
        val line : View = itemView.findViewById(R.id.qbank_item_chapter_one_line)
        val line2:View=itemView.findViewById(R.id.qbank_item_chaper_one_line2)
        val difficulty=itemView.findViewById(R.id.qbank_item_chapter_one_difficulty) as TextView
        val number=itemView.findViewById(R.id.qbank_item_chapter_one_number) as TextView
        val rootView : View = itemView
    }

}
