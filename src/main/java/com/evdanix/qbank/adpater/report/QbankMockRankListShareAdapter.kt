/*
 * Binds each entry of a shared mock-exam leaderboard into one row: rank, round avatar, nickname,
 * formatted time and score, plus icons that depend on the entry. The library calls convert for
 * each row, which hands straight to bindItem. Beyond the item, the only state read is the
 * adapter's data list and header count, which are used to find the last row.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.bean.report.MockListUserInfoVo
import com.evdanix.qbank.utils.GradeFormatter
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.utils.UrlUtils

/**
 *@desc:排行榜分享
 */
class QbankMockRankListShareAdapter : BaseQuickAdapter<MockListUserInfoVo, BaseViewHolder>(R.layout.nqbank_item_moke_rank_list_share){
    override fun convert(helper: BaseViewHolder, item: MockListUserInfoVo) {
        bindItem(helper, item)
    }

    protected open fun bindItem(helper: BaseViewHolder, item: MockListUserInfoVo) {
        // A literal 0 always goes before the rank, so rank 3 shows as 03.
        helper.setText(R.id.tv_rank, "0" + item.rank)

        val options = RequestOptions.bitmapTransform(CircleCrop())
        val iv_head = helper.getView<ImageView>(R.id.iv_head)!!
        // The avatar is cropped to a circle and shows a default head while loading. It is never
        // written to the disk cache, so it is fetched again each time.
        Glide.with(mContext)
                .load(UrlUtils.buildEncodedUrl(item.picUrl))
                .apply(options)
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_head)

        helper.setText(R.id.tv_nickname, item.username)
        helper.setText(R.id.tv_time, TimeFormatter.format(item.time))
        helper.setText(R.id.tv_grade, GradeFormatter.format(item.score) + "分")


        val iv_location = helper.getView<ImageView>(R.id.iv_location)!!
        // Only the row whose userId matches the signed-in user's id shows the location marker.
        if (item.userId == QbankUserInfo.userId) {
            iv_location.visibility = View.VISIBLE
        } else {
            iv_location.visibility = View.GONE
        }

        val iv_vip_tag = helper.getView<ImageView>(R.id.iv_vip_tag)
        if (item.vip == 1) {
            iv_vip_tag.visibility = View.VISIBLE
        } else {
            iv_vip_tag.visibility = View.GONE
        }

        val v_line = helper.getView<View>(R.id.v_line)!!
        // Subtracting the header count turns the holder position into a data index. With 1 header
        // and 4 items, position 4 gives 3, which equals size - 1, so that row hides its divider.
        if (helper.layoutPosition - this.headerLayoutCount == data.size - 1) {
            v_line.visibility = View.GONE
        } else {
            v_line.visibility = View.VISIBLE
        }
    }


}
