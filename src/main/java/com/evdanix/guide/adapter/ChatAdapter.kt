/*
 * Shows a chat list with two row layouts: type 35 uses the left layout and type 36 the right,
 * picked by ChatBean.getItemType. convert colors each bubble from the item's hex strings, falling
 * back to fixed colors when a string fails to parse. Left rows can first play a frame loading
 * animation before the text appears. Whenever the last row shows its text, animateScroll lifts the
 * whole RecyclerView through translationY and fades out the third-to-last row, so the newest
 * messages stay in view.
 */
package com.evdanix.guide.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.AppResources
import com.evdanix.guide.bean.ChatBean
import com.evdanix.guide.utils.GuideConstants
import com.evdanix.guide.utils.UrlHelper
import com.evdanix.guide.widget.FrameAnimHelper
import com.facebook.drawee.view.SimpleDraweeView

class ChatAdapter(datas: List<ChatBean>) : BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(datas) {
    private var dataList: List<ChatBean>

    init {
        dataList = datas
        // These type values must match what ChatBean.getItemType returns; a row of any other type
        // would have no layout registered.
        addItemType(35, AppResources.LayoutRes.left_chat)
        addItemType(36, AppResources.LayoutRes.right_chat)
    }

    /**
     * 回调函数
     */
    var listener: ChatListener? = null

    /**
     * 回调接口
     */
    interface ChatListener

    /**
     * 添加数据
     */
    override fun addData(data: ChatBean) {
        super.addData(data)
    }

    /**
     * 清除数据
     */
    fun clearChats() {
        // notifyDataSetChanged redraws every row, because no changed range is given after the
        // in-place clear.
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * 启动动画
     */
    override fun startAnim(anim: Animator?, index: Int) {
        super.startAnim(anim, index)
    }

    /**
     * 绑定数据
     */
    protected override fun convert(helper: BaseViewHolder, item: ChatBean) {
        // Recycled row views may have been faded to alpha 0 by animateScroll, so every bind
        // restores full opacity.
        helper.itemView.alpha = 1f
        // The tag is cleared on other positions because a holder that was once at position 0 can
        // be reused elsewhere.
        if (helper.adapterPosition == 0) {
            helper.itemView.tag = "first"
        } else {
            helper.itemView.tag = null
        }
        //设置头像等
        helper.getView<SimpleDraweeView>(AppResources.IdRes2.sdv_robot).setImageURI(UrlHelper.buildUrl(item.headImg))
        //值控制文字颜色、气泡背景
        try {
            // Color.parseColor throws on a malformed color string, and the catch then falls back
            // to white text.
            helper.getView<TextView>(AppResources.IdRes2.tv_message).setTextColor(Color.parseColor(item.fontColor))
        } catch (e: java.lang.Exception) {
            helper.getView<TextView>(AppResources.IdRes2.tv_message).setTextColor(Color.parseColor("#ffffff"))
        }
        // mutate() gives this bubble its own drawable state, so setColor does not recolor other
        // rows that share the background resource. The cast sits outside the try, so a background
        // that is not a GradientDrawable throws here.
        val gd = helper.getView<TextView>(AppResources.IdRes2.tv_message).background.mutate() as GradientDrawable
        try {
            gd.setColor(Color.parseColor(item.boxColor))
        } catch (e: java.lang.Exception) {
            gd.setColor(Color.parseColor("#000000"))
        }
        helper.getView<TextView>(AppResources.IdRes2.tv_message).background = gd
        if (helper.itemViewType == 35) {
            // While showAni is true the text stays hidden and only the loading image shows until
            // the frame animation finishes.
            if (item.showAni) {
                //显示loading动画
                helper.getView<TextView>(AppResources.IdRes2.tv_message).visibility = View.GONE
                helper.getView<ImageView>(AppResources.IdRes2.iv_chat_loading).visibility = View.VISIBLE
                val frameAnimator = FrameAnimHelper.obtain(AppResources.AnimRes.chat_loading_anim, 10)
                        .attach(helper.getView(AppResources.IdRes2.iv_chat_loading))
                frameAnimator.setOnFinishListener(object : FrameAnimHelper.OnFinishListener {
                    override fun onFinish() {
                        //loading 完成
                        //显示文字
                        helper.getView<TextView>(AppResources.IdRes2.tv_message).visibility = View.VISIBLE
                        helper.getView<ImageView>(AppResources.IdRes2.iv_chat_loading).visibility = View.GONE
                        //赋值文字
                        helper.setText(AppResources.IdRes2.tv_message, item.messages)
                        // The position is read when the animation finishes, so a row that is no
                        // longer last by then triggers no scroll.
                        if (helper.adapterPosition == mData.size - 1) {
                            animateScroll()
                        }
                    }
                })
                frameAnimator.start()
            } else {
                //不显示loading动画
                helper.getView<TextView>(AppResources.IdRes2.tv_message).visibility = View.VISIBLE
                helper.getView<ImageView>(AppResources.IdRes2.iv_chat_loading).visibility = View.GONE
                //赋值文字
                helper.setText(AppResources.IdRes2.tv_message, item.messages)
                if (helper.adapterPosition == data.size - 1) {
                    animateScroll()
                }
            }
        } else {
            //赋值文字
            helper.setText(AppResources.IdRes2.tv_message, item.messages)
            // Only right-side rows register sdv_edit as a clickable child.
            helper.addOnClickListener(AppResources.IdRes2.sdv_edit)
            if (helper.adapterPosition == data.size - 1) {
                animateScroll()
            }
        }
    }


    /*当消息数量大于2条时，需要对第一条数据进行动画淡化处理，同时聚焦消息停留在第二条*/
    fun animateScroll() {
        // With two or fewer rows there is no third-to-last row to fade, and mData.size - 3 would
        // be negative.
        if (mData.size <= 2) return
        //第一个消息向上移出屏幕,同时第二个消息向上滑动。
        val group = getViewByPosition(mData.size - 2, AppResources.IdRes2.ll_chat_p)!!
        val oriY = group.top
        val recyclerView = getRecyclerView()
        // The animation starts from the current translationY, so a second scroll continues from
        // where the first stopped instead of jumping.
        val transY = recyclerView!!.translationY
        Log.d("transY", "start$transY")
        val firstView = getViewByPosition(mData.size - 3, AppResources.IdRes2.ll_chat_p)!!
        // Moves the whole RecyclerView up by the second-last row's top plus GuideConstants.index,
        // less 20 units through e.a; for top 300 and index 0 that is -(300) + SizeUtils.dp2px(20).
        var enterAnim = ObjectAnimator.ofFloat(recyclerView, "translationY", transY, -(oriY.toFloat() + GuideConstants.index) + SizeUtils.dp2px(20f))
        var fitAnim = ObjectAnimator.ofFloat(firstView, "alpha", 1f, 0f)
        val finalEnterAnim = AnimatorSet()
        // The lift and the fade run together over 500 ms.
        finalEnterAnim.duration = 500
        finalEnterAnim.playTogether(enterAnim, fitAnim)
        finalEnterAnim.start()
    }

    companion object
}
