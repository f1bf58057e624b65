/*
 * Shows the target awards a user has not yet reached, each as a row with gift image, name, a
 * required-days tip and a "checked / limit" day counter. setAwardsAndDays stores the checked-in
 * day count before calling the filtering setNewData, which reads it, and convert binds each
 * remaining row through bindAward using the same count.
 */
package com.evdanix.clockin.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.utils.ClockInPhotoActivity
import com.evdanix.clockin.utils.FontHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

internal class ClockInTargetAwardAdapter(mAContext: Context) : BaseQuickAdapter<TargetAward, BaseViewHolder>(R.layout.clock_item_target_award) {

    private val context: Context = mAContext
    /**
     * Stays 0 until setAwardsAndDays runs, so a direct setNewData call removes only awards whose
     * limit is 0 or less.
     */
    private var checkedDays: Int = 0


    protected override fun convert(helper: BaseViewHolder, item: TargetAward?) {
        bindAward(helper, item)
    }

    fun setAwardsAndDays(newAwards: MutableList<TargetAward>?, checkedDays: Int) {
        this.checkedDays = checkedDays
        setNewData(newAwards)
    }

    /**
     * 对对象集合重写，把满足和超过签到天数的对象去掉
     */
    override fun setNewData(data: MutableList<TargetAward>?) {
        // The loop walks a copy so removing entries from data does not disturb iteration; removal
        // changes the caller's list itself. With checkedDays 7 and limits 5 and 10, only the
        // 10-day award remains.
        val dataRun = ArrayList<TargetAward>()
        if (data == null) {
            super.setNewData(data)
            return
        }
        dataRun.addAll(data)
        for (have in dataRun) {
            if (checkedDays >= have.limitDays) {
                data.remove(have!!)
            }
        }
        super.setNewData(data)
    }

    /**
     * 奖励绑定
     */
    protected fun bindAward(helper: BaseViewHolder, award: TargetAward?) {
        // The completed URL feeds both the shown image and the full-size photo opened on tap.
        val giftImg: String = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(award?.giftImg);
        //设置图片
        val sdv: SimpleDraweeView? = helper.getView(R.id.clock_target_award_sdv)
        sdv?.setImageURI(giftImg)
        //设置名字
        helper.setText(R.id.clock_target_award_title_tv, award?.giftName)
        //设置目标天数提示
        helper.setText(R.id.clock_target_award_subtitle_tv, mContext.getString(R.string.clock_target_award_tip_format, award?.limitDays))
        //设置签到天数
        helper.setText(R.id.clock_target_award_your_day_num_tv, checkedDays.toString())
        // Renders as e.g. "/10" beside the checked-day count "7".
        helper.setText(R.id.clock_target_award_target_day_num_tv, '/'.toString() + award?.limitDays)
        //设置字体
        helper.setTypeface(FontHelper.FontHelperHolder.getInstance().getTypeface(), R.id.clock_target_award_your_day_num_tv, R.id.clock_target_award_target_day_num_tv)
        helper.getView<SimpleDraweeView>(R.id.clock_target_award_sdv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClockInPhotoActivity.open(context, v, giftImg)
            }
        })
    }
}
