/*
 * Binds a list of flash-sale goods to rows showing title, prices, cover image, sold progress and
 * an action label. Each row's look is chosen by the goods' sold-out status. Holders are recycled,
 * so update rewrites every view property it touches on every bind. Tapping a row sends a local
 * broadcast with the commodity id and position, so the row itself never opens anything.
 */
package com.android.duia.flash.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.model.FlashGoodsBean
import com.android.duia.flash.util.ImageUrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.resources.R

class SSXFlashGoodsAdapter(private val list: List<FlashGoodsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without a parent, so the layout root's own size attributes are not
        // kept; the holder's init supplies the row size instead.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_flash_goods, null)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(list[position], position, itemCount)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The row was inflated without a parent, so it would have no layout params of its own;
            // this makes each row full width and as tall as its content.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        private val ivGoodsImg: ImageView = itemView.findViewById(R.id.ssx_iv_goods_img)
        private val tvOriginalPrice: TextView = itemView.findViewById(R.id.tv_original_price)
        private val tvRealPrice: TextView = itemView.findViewById(R.id.tv_real_price)
        private val tvTitle: TextView = itemView.findViewById(R.id.ssx_tv_goods_title)
        private val tvPercent: TextView = itemView.findViewById(R.id.ssx_goods_sold_percent)
        private val pb: ProgressBar = itemView.findViewById(R.id.ssx_sold_pb)
        private val vActionBg: View = itemView.findViewById(R.id.ssx_v_action_bg)
        private val tvAction: TextView = itemView.findViewById(R.id.ssx_tv_action)

        @SuppressLint("SetTextI18n")
        fun update(bean: FlashGoodsBean, position: Int, count: Int) {
            tvTitle.text = bean.name
            tvRealPrice.text = "¥" + bean.costPrice
            // Draws the original price struck through, next to the real price.
            tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            // The original price is floored before display, so 99.9 shows as ¥99, while costPrice
            // is shown exactly as given.
            tvOriginalPrice.text = "¥" + Math.floor(bean.originalPrice.toDouble()).toInt()
            tvPercent.text = bean.saleProgress
            // Only status 1 counts as sold out; any other value gets the on-sale look.
            if (bean.sellOutStatus == 1) {
                pb.progressDrawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ssx_sold_pb_bg_grey)
                vActionBg.setBackgroundResource(R.drawable.ssx_flash_action_grey)
                tvAction.text = "已售罄"

                // Holders are recycled, so both branches rewrite the same constraint fields. The
                // sold-out branch also sets bottomToBottom and clears the margins. The other branch
                // unsets bottomToBottom so a holder coming back from that state does not keep it.
                val params = tvAction.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = R.id.ssx_v_action_bg
                params.rightToRight = R.id.ssx_v_action_bg
                params.topToTop = R.id.ssx_v_action_bg
                params.bottomToBottom = R.id.ssx_v_action_bg
                params.setMargins(0, 0, 0, 0)
                tvAction.layoutParams = params

                // A sold-out row shows no progress bar or percentage, which leaves the action
                // label centred in its background.
                pb.visibility = View.GONE
                tvPercent.visibility = View.GONE
            } else {
                pb.progressDrawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ssx_sold_pb_bg)
                vActionBg.setBackgroundResource(R.drawable.ssx_flash_action_orange)
                tvAction.text = "马上抢"
                pb.visibility = View.VISIBLE
                tvPercent.visibility = View.VISIBLE

                val params = tvAction.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = R.id.ssx_v_action_bg
                params.rightToRight = R.id.ssx_v_action_bg
                params.topToTop = R.id.ssx_v_action_bg
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                // The on-sale label sits 6dp below the top of its background instead of being
                // centred.
                params.setMargins(0, dip2px(6f), 0, 0)
                tvAction.layoutParams = params

                // 去掉末尾的百分号后作为进度值
                bean.saleProgress?.let {
                    // For example "35%" gives progress 35. A null saleProgress leaves whatever
                    // progress the recycled bar last had. An empty or non-numeric value throws
                    // here.
                    pb.progress = it.substring(0, it.length - 1).toInt()
                }
            }
            val options = RequestOptions().error(R.drawable.ssx_forum_cat_pla)
            // Memory and disk caches are both skipped, so the cover is fetched again on every
            // bind. Corners are rounded by 5dp, and a failed load shows the placeholder.
            Glide.with(itemView.context).load(
                ImageUrlHelper.resolve(bean.coverUrl)
            )
                .skipMemoryCache(true)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCorners(dip2px(5f)))
                .into(ivGoodsImg)

            val params = ivGoodsImg.layoutParams as ConstraintLayout.LayoutParams
            // Every row gets a 10dp left margin. The first row gets a 4dp top gap and the other
            // rows get 20dp.
            if (position == 0) {
                params.setMargins(dip2px(10f), dip2px(4f), 0, 0)
            } else {
                params.setMargins(dip2px(10f), dip2px(20f), 0, 0)
            }
            ivGoodsImg.layoutParams = params

            // The listener is set again on every bind and captures this bind's bean and position.
            // Receivers must register for this action on LocalBroadcastManager and read the bundle
            // stored under FLASH_BUNDLE_NAME.
            itemView.setOnClickListener {
                val intent = Intent("FLASH_GOODS_DETAIL_ACTION")
                val bundle = Bundle()
                bundle.putInt("FLASH_JUMP_DETAIL_ID", bean.commodityId)
                bundle.putInt("FLASH_JUMP_DETAIL_GOODS_POSITION", position)
                intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                LocalBroadcastManager.getInstance(itemView.context).sendBroadcast(intent)
            }
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel: 5dp at density 2.75 gives 13.75 +
         * 0.5 = 14.25, which becomes 14.
         */
        private fun dip2px(dpValue: Float): Int {
            val scale = itemView.context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
