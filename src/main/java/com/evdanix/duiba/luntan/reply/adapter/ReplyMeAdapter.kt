/*
 * Binds reply rows (content with face spans, time, unread red dot) and adds swipe-to-reveal
 * delete. On attach, the adapter stores the RecyclerView and registers an ItemSlideHelper with
 * itself as callback, so the helper can find rows, holders and swipe widths. A delete tap only
 * calls requestRemove, which passes the item id and position to the registered listener. The row
 * is removed from the list only when removeItemAt is called, so the listener decides whether it
 * goes.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.reply.view.ItemSlideHelper
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

class ReplyMeAdapter(private var context: Context,data:MutableList<TopicGeneralRelyMe>?) : BaseQuickAdapter<TopicGeneralRelyMe,BaseViewHolder>
    (LuntanResources.layout.lt_item_mine_reply_me_item,data), ItemSlideHelper.ItemSlideCallback
{
    private var removeClickListener:OnRemoveClickListener?=null
    // Null until onAttachedToRecyclerView runs, so both find methods return null before then.
    private var recyclerView:RecyclerView?=null

    public override fun convert(holder: BaseViewHolder, item: TopicGeneralRelyMe?) {
        bindReplyView(holder,item)
    }

    override fun findViewHolderForChild(childView: View): RecyclerView.ViewHolder? {
        return this.recyclerView?.getChildViewHolder(childView)
    }

    override fun findChildViewAt(x: Float, y: Float): View? {
        return this.recyclerView?.findChildViewUnder(x,y)
    }

    // Width of the second child, i.e. the hidden area revealed by swiping
    override fun getSwipeWidth(holder: RecyclerView.ViewHolder): Int {
        // Only LinearLayout rows can swipe; any other root returns 0. For example, a second child
        // with a layout width of 120 px gives a swipe width of 120.
        if (holder.itemView is LinearLayout){
            val viewGroup =  holder.itemView as ViewGroup
            val childAt = viewGroup.getChildAt(1)
            return childAt.layoutParams.width
        }
        return 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The helper is added on every attach, so attaching again to a RecyclerView adds another
        // listener.
        this.recyclerView?.addOnItemTouchListener(
            ItemSlideHelper(
                this.recyclerView!!.context,
                this
            )
        )
    }
    protected fun bindReplyView(holder: BaseViewHolder, replyMe: TopicGeneralRelyMe?){
        val charSequence: SpannableString =
            FaceEdiText.buildFaceSpannable(mContext, replyMe?.replyContent)
        holder.setText(
            LuntanResources.id.activity_mine_reply_me_content_tv,
            charSequence)
        holder.setText(
            LuntanResources.id.activity_mine_reply_me_time_tv,
            replyMe?.duiaTopicTime)
        // Shown only for unread items (isRead is 0); a null item hides it.
        holder.setVisible(
            LuntanResources.id.activity_mine_reply_me_reddot_sdv,
            replyMe != null && replyMe.isRead==0)
        val tvDelete = holder.itemView.findViewById<TextView>(LuntanResources.id.tv_delete)
        tvDelete?.setOnClickListener {
            // The position is read at click time, not bind time, because earlier removals shift
            // rows. NO_POSITION means the holder is no longer bound, so the tap is ignored.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                requestRemove(position)
            }
        }
    }
    // Does nothing when no listener is set, and never changes mData itself.
    fun requestRemove(position:Int){
        if (removeClickListener!=null){
            removeClickListener?.onItemRemove(
                mData!![position].id,
                position
            )
        }
    }
    fun clearData(){
        mData.clear()
        notifyDataSetChanged()
    }
    fun setRemoveClickListener(removeClickListener: OnRemoveClickListener){
        this.removeClickListener = removeClickListener
    }
    fun removeItemAt(position: Int){
        mData.removeAt(position)
        // Animates the removal of that single row; the position must still be a valid index into
        // mData.
        notifyItemRemoved(position)
    }
    interface OnRemoveClickListener{
        fun onItemRemove(id:Long, position: Int)
    }
}
