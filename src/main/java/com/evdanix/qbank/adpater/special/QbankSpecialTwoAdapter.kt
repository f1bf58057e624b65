/*
 * Lists each SpecialListEntity in data as a RecyclerView row with its name, accuracy percentage,
 * doCount and an entry button whose label and style follow lastDoStatus. onCreateViewHolder
 * inflates a row and stores the parent's context, which onBindViewHolder then uses for colors,
 * drawables, dialogs and launching. A tap on the entry button passes a login check, then a VIP
 * check when modelVipState is true, before QbankLauncher opens the entry; a failed check shows a
 * login, integral redeem or consult dialog instead.
 */
package com.evdanix.qbank.adpater.special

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
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog
import com.evdanix.qbank.utils.IntegralDialogUtils
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcastHelper
import com.evdanix.qbank.view.QbankDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * standardNum is the accuracy threshold that splits the red and main colors, modelVipState decides
 * whether opening an entry requires a VIP user, and a null fragmentManager rules out the integral
 * redeem dialog.
 */
class QbankSpecialTwoAdapter(val data: ArrayList<SpecialListEntity>, private val standardNum: Int, val modelVipState: Boolean, val fragmentManager: FragmentManager?) :
    RecyclerView.Adapter<QbankSpecialTwoAdapter.SpecialTwoViewHolder>() {
    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so
     * onBindViewHolder can read it.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: SpecialTwoViewHolder, position: Int) {
        holder.titleView.text = data[position].name
        holder.accuracyView.text = PointsStarHelper.formatScore(data[position].lastAccuracy) + "%"
        holder.difficultyView.text = data[position].doCount.toString() + ""
        // Worked example with standardNum 60: accuracy 0 is grey, 45 is red and 75 takes the main
        // color.
        if (data[position].lastAccuracy <= 0) {
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
        } else {
            if (data[position].lastAccuracy < standardNum) {
                holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_f5444b))
            } else {
                // This check always holds inside the else branch, so any positive accuracy at or
                // above standardNum takes the main color.
                if (data[position].lastAccuracy >= standardNum) {
                    holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
            }
        }
        // Any other status leaves the button's text, color and background as the holder last had
        // them.
        when (data[position].lastDoStatus) {
            0, 2 -> {
                holder.enterView.text = "继续练习"
                holder.enterView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                holder.enterView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            -1 -> {
                holder.enterView.text = "随机练习"
                holder.enterView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                holder.enterView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
                // This status also turns the accuracy grey, replacing the color chosen above.
                holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
            }
            100 -> {
                holder.enterView.text = "查看报告"
                holder.enterView.setTextColor(context.resources.getColor(R.color.qbank_color_vice))
                holder.enterView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
            else -> {
            }
        }
        // Both branches set visibility because holders are recycled; without the else, a former
        // last row would keep its lines hidden at another position.
        if (position == data.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }

        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap opens the entry once; the handler reads data at the position captured when
        // this row was bound.
        RxView.clicks(holder.enterView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    if (UserSession.isLogin()) {
                        if (modelVipState) {
                            if (QbankUserInfo.instance.isVipUser()) {
                                // Opens the entry with the fixed value 8 and the row's
                                // lastDoStatus; a null lastDoUserPaperId is passed as an empty
                                // string.
                                QbankLauncher(
                                    context,
                                    8,
                                    data[position].lastDoStatus
                                )
                                    .setPaperId(data[position].id.toString())
                                    .setUserPaperNumber(data[position].lastDoUserPaperId ?: "")
                                    .launch()
                            } else {
                                //非VIP会员
                                val have = SPUtils.getInstance("qbank-setting")
                                    .getBoolean("sp_qbank_have_integral_shop", false)
                                // The redeem dialog is shown only when the stored flag under the
                                // qbank-setting preferences is true (it defaults to false) and a
                                // FragmentManager was supplied; otherwise the consult dialog
                                // follows.
                                if (have && fragmentManager != null) {
                                    IntegralDialogUtils.showIntegralRedeemDialog(context!!, fragmentManager)
                                } else {
                                    QbankDialog(context)
                                        .setContentText("本项目只有VIP成员可以学习哈!")
                                        .setButtonType(1)
                                        .setConfirmText("点击咨询")
                                        .setImageRes(R.drawable.nqbank_dialog_common_consult)
                                        .setCloseVisible(true)
                                        .setTouchOutsideCancel(false)
                                        .setSingleListener(object : QbankDialog.DialogSingleListener {
                                            // With QbankConfig reporting a login, a consult
                                            // broadcast with the c_guide_vip tag is sent;
                                            // otherwise a long toast is shown.
                                            override fun onClick() {
                                                //点击咨询/开通VIP
                                                if (QbankConfig.instance.isLogin) {
                                                    QbankBroadcastHelper.sendConsultIntent("c_guide_vip")
                                                } else {
                                                    Toast.makeText(context, "暂未开通咨询功能", Toast.LENGTH_LONG).show()
                                                }
                                            }

                                        })
                                        .show()
                                }
                            }
                        } else {
                            // Without the VIP requirement, any logged-in user opens the entry
                            // directly with the same arguments as the VIP path.
                            QbankLauncher(
                                context,
                                8,
                                data[position].lastDoStatus
                            )
                                .setPaperId(data[position].id.toString())
                                .setUserPaperNumber(data[position].lastDoUserPaperId ?: "")
                                .launch()
                        }
                    } else {
                        // Users who are not logged in get the login dialog, tagged with this
                        // source string.
                        QbankLoginDialog(
                            context,
                            "r_ztmkzczx_tikuregister"
                        ).show()
                    }
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialTwoViewHolder {
        // Stored here because onBindViewHolder and the click handler need a context and only this
        // method receives the parent.
        context = parent.context
        return SpecialTwoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.nqbank_item_special_two,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // data is a mutable list read on every bind, so changes to it must be followed by a notify
        // call to keep rows in step.
        return data.size
    }


    /**
     * 定义内部类ViewHolder
     */
    class SpecialTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the row is inflated, so binding only sets values on
         * these fields.
         */
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_tv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_bottom_line)
        val enterView: TextView = itemView.findViewById(R.id.qbank_special_item_into_tv)
        val difficultyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_difficulty)
        val accuracyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_accuracy)
        private val rootView: View = itemView
    }
}
