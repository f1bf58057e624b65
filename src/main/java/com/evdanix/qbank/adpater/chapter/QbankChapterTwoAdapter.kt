/*
 * Shows a list of test papers as rows, each with a title, a done-count string, a difficulty and an
 * action button whose label and colors follow the paper's last status. Tapping the button checks
 * login first, then whether the module needs VIP, then the user's VIP state. It then opens the
 * paper through QbankLauncher, a points-redeem dialog, a consult dialog or a login dialog. The
 * context is captured in onCreateViewHolder and reused by every bind and click, so a holder must
 * be created before any row is bound.
 */
package com.evdanix.qbank.adpater.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.user.UserSession
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog
import com.evdanix.qbank.utils.IntegralDialogUtils
import com.evdanix.qbank.utils.QbankBroadcastHelper
import com.evdanix.qbank.view.QbankDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Rows are read from data by adapter position; modelVipState decides whether VIP is required to
 * open a paper, and fragmentManager is only needed for the points-redeem dialog, which is skipped
 * when it is null.
 */
class QbankChapterTwoAdapter(val data: ArrayList<TestChapterEntity.PaperVoBean>, val modelVipState: Boolean, val fragmentManager: FragmentManager?) : RecyclerView.Adapter<QbankChapterTwoAdapter.ChapterTwoViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder; reading it before any holder exists throws,
     * since it is lateinit.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: ChapterTwoViewHolder, position: Int) {
        holder.titleText.text = data[position].name
        holder.numberText.text = data[position].doCountString
        holder.difficultyText.text = data[position].difficulty.toString()
        // Status -1 gives the start style, 0 or 2 the continue style and 100 the report style; any
        // other value sets nothing, so a recycled holder keeps the button of the row it showed
        // before.
        when(data[position].lastDoStatus){
            -1 ->{
                holder.intoText.text = "开始测试"
                holder.intoText.setTextColor(context.resources.getColor(QbankResources.ColorRes2.qbank_c_ffffff))
                holder.intoText.background = context.resources.getDrawable(QbankResources.DrawableRes2.nqbank_bzt_btn_bg1)
            }
            0, 2 ->{
                holder.intoText.text = "继续练习"
                holder.intoText.setTextColor(context.resources.getColor(QbankResources.ColorRes2.qbank_color_main))
                holder.intoText.background = context.resources.getDrawable(QbankResources.DrawableRes2.nqbank_bzt_btn_bg2)
            }
            100 ->{
                holder.intoText.text = "查看报告"
                holder.intoText.setTextColor(context.resources.getColor(QbankResources.ColorRes2.qbank_color_vice))
                holder.intoText.background = context.resources.getDrawable(QbankResources.DrawableRes2.nqbank_bzt_btn_bg3)
            }
        }
        // Only the last row hides its center and bottom lines; both branches set visibility
        // because holders are reused across positions.
        if(position == data.size-1){
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        }else{
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // double tap opens one screen.
        RxView.clicks(holder.intoText).throttleFirst(1,TimeUnit.SECONDS).subscribe(object : Consumer<Any>{
            override fun accept(t: Any?) {
                // Checks run in a fixed order: login, then whether this module is VIP-only, then
                // the user's VIP state; only a logged-in user who passes the VIP check reaches the
                // launcher.
                if(UserSession.isLogin()){
                    if(modelVipState){
                        if(QbankUserInfo.instance.isVipUser()){
                            // Opens the paper in mode 2 with its last status, its id as a string
                            // and the last user paper id, or an empty string when that id is null.
                            QbankLauncher(context,
                                2,
                                data[position].lastDoStatus)
                                .setPaperId(data[position].id.toString())
                                .setUserPaperNumber(data[position].lastDoUserPaperId?:"")
                                .launch()
                        }else{
                            // The points-redeem dialog is used only when the stored flag is true,
                            // defaulting to false when unset, and a fragment manager was given;
                            // otherwise the consult dialog is shown.
                            if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false) && fragmentManager != null) {
                                //开启了积分兑换
                                IntegralDialogUtils.showIntegralRedeemDialog(context, fragmentManager)
                            } else {
                                QbankDialog(context)
                                    .setMessage("本项目只有VIP成员可以学习哈!")
                                    .setStyle(1)
                                    .setConfirmText("点击咨询")
                                    .setBackground(QbankResources.DrawableRes2.nqbank_dialog_common_consult)
                                    .setCancelable(true)
                                    .setAutoDismiss(false)
                                    .setListener(object : QbankDialog.DialogSingleListener {
                                        override fun onAction() {
                                            // This uses QbankConfig's login check rather than
                                            // UserSession's, so the consult broadcast depends on a
                                            // separate login state; when that check fails, a toast
                                            // is shown instead.
                                            if(QbankConfig.instance.isLogin()){
                                                QbankBroadcastHelper.sendConsultIntent("c_guide_vip")
                                            }else{
                                                Toast.makeText(context,"暂未开通咨询功能",Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    })
                                    .show()
                            }
                        }
                    }else{
                        // Modules without the VIP requirement launch with the same arguments as
                        // the VIP branch.
                        QbankLauncher(context,
                            2,
                            data[position].lastDoStatus)
                            .setPaperId(data[position].id.toString())
                            .setUserPaperNumber(data[position].lastDoUserPaperId?:"")
                            .launch()
                    }
                }else{
                    // A user who is not logged in gets the login dialog with a fixed source tag
                    // string.
                    QbankLoginDialog(context,"r_ztmkzczj_tikuregister").show()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterTwoViewHolder {
        // Every holder overwrites the same field, so the adapter keeps the context of the most
        // recent parent.
        context = parent.context
        var view = LayoutInflater.from(parent.context).inflate(QbankResources.LayoutRes.nqbank_item_chapter_two, parent,false)
        return ChapterTwoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up each row view once per holder; topLine is private and the adapter never changes it.
     */
    class ChapterTwoViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleText = rootView.findViewById<TextView>(QbankResources.IdRes2.qbank_item_chapter_item_two_tv)
        private val topLine = rootView.findViewById<View>(QbankResources.IdRes2.qbank_item_chapter_item_two_top_line)
        val centerLine = rootView.findViewById<View>(QbankResources.IdRes2.qbank_item_chapter_item_two_center_line)
        val bottomLine = rootView.findViewById<View>(QbankResources.IdRes2.qbank_item_chapter_item_two_bottom_line)
        val intoText = rootView.findViewById<TextView>(QbankResources.IdRes2.qbank_chapter_item_into_tv)
        val difficultyText = rootView.findViewById<TextView>(QbankResources.IdRes2.qbank_item_chapter_item_two_difficulty)
        val numberText = rootView.findViewById<TextView>(QbankResources.IdRes2.qbank_item_chapter_item_two_number)
    }
}
