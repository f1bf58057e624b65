/*
 * Lists system-class goods in a RecyclerView as course rows followed by one no-more row, or a
 * single empty-hint row when there are no goods. The adapter keeps its own private copy of the
 * goods, filled only through submitList, which redraws every row. SystemClassHolder creates and
 * fills the course rows, while the empty and no-more rows reuse holders from
 * PublicClassListAdapter.
 */
package com.android.duia.courses.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.CourseResources
import com.android.duia.courses.holder.SystemClassHolder
import com.android.duia.courses.model.GoodsBean

internal class SystemClassAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private copy: submitList copies the elements in, so later changes to the caller's list do
     * not reach the adapter.
     */
    private val data = arrayListOf<GoodsBean>()

    companion object {
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_NO_MORE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                PublicClassListAdapter.EmptyHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        CourseResources.Layout.ssx_course_layout_empty_hint,
                                        parent,
                                        false
                                )
                )
            }
            VIEW_TYPE_ITEM -> {
                SystemClassHolder.newInstance(parent.context)
            }
            else -> {
                PublicClassListAdapter.NoMoreHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(CourseResources.Layout.ssx_course_item_no_more, parent, false)
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked before the no-more case because with no goods position 0 also equals
            // data.size.
            position == 0 && data.size == 0 -> {
                VIEW_TYPE_EMPTY
            }
            position == data.size -> {
                VIEW_TYPE_NO_MORE
            }
            else -> {
                VIEW_TYPE_ITEM
            }
        }
    }

    override fun getItemCount(): Int {
        return if (data.size == 0) 1 else 1 + data.size
    }

    /**
     * Binding is chosen by holder class, not view type; a NoMoreHolder matches neither check and
     * stays as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SystemClassHolder) {
            holder.update(data[position])
        }
        if (holder is PublicClassListAdapter.EmptyHolder) {
            holder.render()
        }
    }

    /**
     * Clears and refills, then notifyDataSetChanged redraws all rows without item animations; an
     * empty list leaves the single empty-hint row.
     */
    fun submitList(list: ArrayList<GoodsBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
