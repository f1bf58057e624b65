/*
 * Binds one row per knowledge point for an ability report, built on BaseQuickAdapter with a custom
 * holder that looks up its views once. convert sets the point name, picks one of three icons from
 * fluctuate, and fills two five-star rows from the accuracy rates before and after. setStarRating
 * first unlights all five stars of a row and then lights a count that grows with the rate, so a
 * recycled row shows only the current item's rating.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.report.ReportEntity

/**
 * 能力报告
 */
class QbankReportPowerAdapter : BaseQuickAdapter<ReportEntity.PointInfos, QbankReportPowerAdapter.ReportPowerViewHodler>(QbankResources.LayoutRes.nqbank_item_report_power_view){

    /**
     * fluctuate values -1, 0 and 1 select the down, right and up drawables, and any other value
     * leaves the icon untouched. The left stars come from beforeAccuracRate and the right stars
     * from afterAccuracRate.
     */
    override fun convert(helper: ReportPowerViewHodler, item: ReportEntity.PointInfos) {
        // 知识点
        helper.pointNameView.text = item.pointName
        // 波动图标
        when (item.fluctuate) {
            -1 -> helper.fluctuateIcon.setImageResource(QbankResources.DrawableRes2.nqbank_report_down_daynight)
            0 -> helper.fluctuateIcon.setImageResource(QbankResources.DrawableRes2.nqbank_report_right_daynight)
            1 -> helper.fluctuateIcon.setImageResource(QbankResources.DrawableRes2.nqbank_report_up_daynight)
        }
        // 左侧星星
        setStarRating(item.beforeAccuracRate, helper.leftStarLayout)
        // 右侧星星
        setStarRating(item.afterAccuracRate, helper.rightStarLayout)
    }

    /**
     * Each view is found once when the holder is built, so convert only sets content.
     */
    class ReportPowerViewHodler(view: View) : BaseViewHolder(view) {
        val pointNameView: TextView = view.findViewById(QbankResources.IdRes2.qbank_tv_r_pointname)
        /**
         * This layout, like rightStarLayout, must hold ImageView children at indexes 0 to 4,
         * because setStarRating casts each of them to ImageView.
         */
        val leftStarLayout: LinearLayout = view.findViewById(QbankResources.IdRes2.qbank_ll_r_leftstart)
        val fluctuateIcon: ImageView = view.findViewById(QbankResources.IdRes2.qbank_iv_t_diline)
        val rightStarLayout: LinearLayout = view.findViewById(QbankResources.IdRes2.qbank_ll_r_rightstart)

    }

    /**
     * 根据正确率点亮星星
     */
    fun setStarRating(rate: Float, parent: LinearLayout?) {
        // Lit stars by accuracy rate: above 0 and below 40 gives 1, 40 to below 60 gives 2, 60 to
        // below 80 gives 3, 80 to below 100 gives 4, and 100 or more gives 5. For example, 65
        // lights stars 0 to 2. A rate of 0, a negative rate or NaN lights none.
        // All five are unlit first, so a recycled row keeps no star of its previous binding.
        for (i in 0..4) {
            (parent?.getChildAt(i) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_points_item_star_nor)
        }
        when {
            // Only the stars to light are set; the others stay unlit.
            rate > 0f && rate < 40f -> (parent?.getChildAt(0) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
            // A rate of exactly 40 lands here and not in the first branch, since that branch needs
            // a rate below 40, so stars 0 and 1 light.
            rate >= 40f && rate < 60f -> {
                (parent?.getChildAt(0) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(1) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
            }
            // A rate of 79.9 still lights three stars, and 80 moves to the next branch.
            rate >= 60f && rate < 80f -> {
                (parent?.getChildAt(0) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(1) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(2) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
            }
            rate >= 80f && rate < 100f -> {
                (parent?.getChildAt(0) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(1) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(2) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(3) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
            }
            // Any rate of 100 or more, such as 120, lights all five, so the star count never
            // exceeds five.
            rate >= 100f -> {
                (parent?.getChildAt(0) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(1) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(2) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(3) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
                (parent?.getChildAt(4) as ImageView).setImageResource(QbankResources.DrawableRes2.nqbank_report_star_sel_daynight)
            }
            else -> {
            }
        }
    }

}
