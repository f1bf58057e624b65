/*
 * Binds each TopicGeneral to a post row showing title, content, formatted time and group name. A
 * per-row delete icon appears only after a RemoveClickListener has been registered. Tapping that
 * icon opens an action sheet whose single item reports the topic id and row position to the
 * listener. The listener then drives the actual removal back through removeAt, or the whole list
 * is wiped with clearData.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

class MyPostAdapter(val context: Context, topics: List<TopicGeneral>?) : BaseQuickAdapter<TopicGeneral, BaseViewHolder>(
    LuntanResources.LayoutRes.lt_activity_mine_my_post_item,
    topics) {
    /**
     * Can only be set through setOnRemoveClickListener, and while it is null the delete icon keeps
     * its layout default.
     */
    var removeClickListener: RemoveClickListener? = null
        private set

    override fun convert(helper: BaseViewHolder, topicGeneral: TopicGeneral?) {
        bindItem(helper, topicGeneral)
    }

    protected fun bindItem(helper: BaseViewHolder, general: TopicGeneral?) {
        helper.setText(LuntanResources.IdRes2.activity_mine_my_post_title_tv, general?.title)
        helper.setText(LuntanResources.IdRes2.activity_mine_reply_me_content_tv, general?.content)
        helper.setText(LuntanResources.IdRes2.activity_mine_my_post_time_tv, general?.getDuiaTopicTime())
        helper.setText(LuntanResources.IdRes2.activity_mine_my_post_categary_tv, general?.groupName)

        // The icon is only made visible when a listener exists, and binding never hides it again.
        if (removeClickListener != null) {
            bindRemoveButton(helper)
        }
    }

    private fun bindRemoveButton(helper: BaseViewHolder?) {
        val iconTxt = helper?.itemView?.findViewById<TextView>(LuntanResources.IdRes2.option_ic)
        if (iconTxt != null) {
            iconTxt.visibility = View.VISIBLE
            // The position is read from the holder when the icon is tapped, not when the row was
            // bound, so it follows any shifts caused by earlier removals.
            iconTxt.setOnClickListener { showDeleteDialog(helper.position) }
        }
    }

    private fun showDeleteDialog(position: Int) {
        ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
            .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue) { bt ->
                if (removeClickListener != null)
                    // The id is looked up in mData at the captured position, so the list must
                    // still contain that index when the sheet item is chosen.
                    removeClickListener!!.onRemove(mData[position].id, position)
            }
            .show()
    }

    /**
     * Removes the item from the backing list and animates only that row; positions of the rows
     * after it drop by one.
     */
    fun removeAt(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Empties the backing list and redraws everything, leaving the adapter with zero items.
     */
    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun setOnRemoveClickListener(removeClickListener: RemoveClickListener) {
        this.removeClickListener = removeClickListener
    }

    interface RemoveClickListener {
        fun onRemove(topicId: Long, position: Int)
    }
}
