/*
 * Binds an expandable list in which each row shows an entity's name, its proportion as a
 * percentage and its hot degree, and at most one row at a time opens a nested list.
 * `selectedPosition` records the open row. `setTwoData` builds the nested list's adapter, and it
 * must run before any row is bound as open, because `adapter` is lateinit. Tapping a closed row
 * moves the selection and reports the item to `listener`. Tapping the open row closes it and
 * redraws every row.
 */
package com.evdanix.qbank.adpater.special

import android.content.Context
import android.graphics.Typeface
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
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.listener.ChapterItemListener
import com.evdanix.qbank.utils.GradeFormatter

/**
 * `flagEnabled` and `fragmentManager` are not used by this adapter itself; they are only passed to
 * each `QbankSpecialTwoAdapter` that `setTwoData` creates.
 */
class QbankSpecialOneAdapter(
    testingData: java.util.ArrayList<SpecialListEntity>,
    val listener: ChapterItemListener?,
    private val flagEnabled: Boolean,
    private val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<QbankSpecialOneAdapter.SpecialOneViewHolder>() {

    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to that list
     * show up here after a refresh.
     */
    val data: java.util.ArrayList<SpecialListEntity> = testingData

    /**
     * -1 means no row is open; any other value is the index of the one open row.
     */
    var selectedPosition = -1
    /**
     * Assigned only by `setTwoData`; binding the open row before that call throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var adapter: QbankSpecialTwoAdapter

    /**
     * Captured in `onCreateViewHolder`, which runs before any bind, and used later for the layout
     * manager and the offline toast.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(viewHolder: SpecialOneViewHolder, position: Int) {
        viewHolder.nameView.run {
            text = data[position]?.name
        }
        viewHolder.examPartView.run {
            text = "${GradeFormatter.format(data[position].proportion)}%"
        }
        viewHolder.hotView.run {
            text = data[position].hotDegree.toString()
            // Loads the font asset; the resulting typeface is not applied to any view
            Typeface.createFromAsset(this@QbankSpecialOneAdapter.context.assets, "fonts/Qbank-DINCond-Bold.otf")
        }
        viewHolder.twoRecyclerView.run {
            layoutManager = LinearLayoutManager(this@QbankSpecialOneAdapter.context)
        }
        // Open rows show the subtract icon, the divider lines and the nested list; closed rows
        // hide them and show the add icon.
        if (selectedPosition == position) {
            viewHolder.addIcon.setImageResource(QbankResources.DrawableRes2.nqbank_item_substact)
            viewHolder.centerLine.visibility = View.VISIBLE
            viewHolder.bottomLine.visibility = View.VISIBLE
            viewHolder.twoRecyclerView.visibility = View.VISIBLE
            viewHolder.line2.visibility = View.VISIBLE
            // Keeps the parent from intercepting touches meant for the nested list
            viewHolder.touchListener?.let { viewHolder.twoRecyclerView.removeOnItemTouchListener(it) }
            // Any listener left from an earlier bind is removed first, so a recycled holder never
            // stacks touch listeners on its nested list.
            viewHolder.touchListener = object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                    recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    // Returning false leaves the event to the nested list's own handling; the
                    // listener only blocks interception by the parent.
                    return false
                }

                override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }

            }
            viewHolder.twoRecyclerView.addOnItemTouchListener(viewHolder.touchListener!!)
            // Every open bind attaches the same shared adapter; this works because only one row
            // can be open at a time.
            viewHolder.twoRecyclerView.adapter = adapter

        } else {
            viewHolder.twoRecyclerView.visibility = View.GONE
            viewHolder.addIcon.setImageResource(QbankResources.DrawableRes2.nqbank_item_add)
            viewHolder.centerLine.visibility = View.INVISIBLE
            viewHolder.bottomLine.visibility = View.INVISIBLE
            viewHolder.line2.visibility = View.GONE
        }
        // The last row hides its divider, even when it is open.
        if (position == data.size - 1) {
            viewHolder.line.visibility = View.INVISIBLE
            viewHolder.line2.visibility = View.GONE
        } else {
            viewHolder.line.visibility = View.VISIBLE
        }
        // When the last row is open, every row, including the last, shows `line`. For example,
        // with 5 items and `selectedPosition` 4, row 4 gets VISIBLE here, overriding the INVISIBLE
        // set just above.
        if (selectedPosition == data.size - 1) {
            viewHolder.line.visibility = View.VISIBLE
        }
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While offline, a tap only shows a toast and leaves the selection unchanged.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                } else {
                    // When another row is tapped, for example with row 2 open and row 3 tapped,
                    // `selectedPosition` becomes 3 and the listener receives the item's id and 3.
                    // This adapter is not refreshed in this branch.
                    if (selectedPosition != position) {
                        selectedPosition = if (selectedPosition == position) -1 else position
                        listener?.onItemClick(data[position].id, position)
                    } else {
                        // Tapping the open row sets `selectedPosition` to -1, and the full refresh
                        // then closes it.
                        selectedPosition = if (selectedPosition == position) -1 else position
                        notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOneViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.getContext())
        val listItem = layoutInflater.inflate(QbankResources.LayoutRes.nqbank_item_special_one, parent, false)
        return SpecialOneViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Each call builds a new nested adapter. Rows that are already bound keep the old adapter
     * until they are bound again. The `selectedPosition` parameter goes to the nested adapter and
     * does not change this adapter's field.
     */
    fun setTwoData(twoData: ArrayList<SpecialListEntity>, selectedPosition: Int) {
        adapter = QbankSpecialTwoAdapter(twoData, selectedPosition, flagEnabled, fragmentManager)
        adapter.notifyDataSetChanged()
    }

    class SpecialOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addIcon: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_one_add_iv)
        val nameView: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_one_tv)
        val twoRecyclerView: RecyclerView = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_two_rv)
        private val topLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_one_top_line)
        val centerLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_one_center_line)
        val bottomLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_item_one_bottom_line)
        val line: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_one_line)
        val line2: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_special_one_line2)
        val examPartView: TextView = itemView.findViewById(QbankResources.IdRes2.tv_exam_part)
        val hotView: TextView = itemView.findViewById(QbankResources.IdRes2.tv_special_hot)
        /**
         * Stored on the holder so the next bind can remove it before attaching a new one.
         */
        var touchListener: RecyclerView.OnItemTouchListener? = null
    }
}
