/*
 * Renders paper rows for the past-exam and must-do lists, with mode choosing the row icon and also
 * passed to QbankLauncher. Each row's button text and style follow the paper's lastDoStatus.
 * Tapping the button first notifies the optional listener with the paper's index, then opens the
 * paper through QbankLauncher if the network is connected, or shows a toast if it is not.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank_transfer.bean.list.PapersEntity

/**
 * description ：历年真题 ，必做套题 item
 */
class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, QbankHistoryAndBetAdapter.HistoryAndBetViewHolder>(R.layout.nqbank_item_betzhenti_view){

    private var listener: OnPaperClickListener? = null
    /**
     * Mode 3 picks the past-exam icon and any other value picks the must-do icon; the value is
     * also handed to QbankLauncher.
     */
    var mode = 0

    fun getListener(): OnPaperClickListener? {
        return listener
    }

    fun setListener(listener: OnPaperClickListener){
        this.listener = listener
    }

    override fun convert(holder: HistoryAndBetViewHolder, item: PapersEntity.Papers) {
        renderItem(holder,item)
    }

    protected fun renderItem(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers){
        //历年真题图标  ，非历年真题图标
        if (mode == 3){
            helper.iconView?.setImageResource(R.drawable.nqbank_zt_item_icon)
        }else{
            helper.iconView?.setImageResource(R.drawable.nqbank_bet_item_icon)
        }

        helper.difficultyView?.text = item.difficulty.toString() //难度
        helper.titleView?.text = item.name //标题
        helper.peopleNumView?.text = item.doCountString //多少人做过
        //按钮文字 : 继续做卷 、开始做卷  、再做一份 、完成
        when(item.lastDoStatus){
            100 ->{ //已完成
                helper.clickView?.text = mContext.resources.getString(R.string.qbank_list_finish)
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_color_vice))
                helper.clickView?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
            -1->{ //再做一份
                helper.clickView?.text = mContext.resources.getString(R.string.qbank_list_startnew)
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                helper.clickView?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
            }
            0,2->{   //继续做卷
                helper.clickView?.text = mContext.resources.getString(R.string.qbank_list_goon)
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_color_main))
                helper.clickView?.background = mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
        }
        // Reset to visible first because holders are recycled; only the last item hides its
        // divider.
        helper.bottomLineView?.visibility = View.VISIBLE
        val lastPosition = mData.size - 1
        // The last row is found by equality with the final element of mData, so any earlier item
        // equal to it also has its divider hidden.
        if (mData[lastPosition] == item) {
            helper.bottomLineView?.visibility = View.INVISIBLE
        }
        // The listener is called before the network check, so it fires even when the paper is not
        // launched.
        helper.clickView?.setOnClickListener {
            listener?.let {
                it.onPaperClick(findPaperIndex(item))
            }
            val networkConnected = NetworkUtils.isConnected()
            if (networkConnected){
                QbankLauncher(mContext, mode, item.lastDoStatus).setPaperId(item.id.toString()).let{
                    // With no previous user paper id the paper opens fresh; otherwise the launcher
                    // gets that id so the earlier attempt is used.
                    if (item.lastDoUserPaperId == null || item.lastDoUserPaperId.isEmpty()){
                        it.launch()
                    }else{
                        it.setUserPaperNumber(item.lastDoUserPaperId).launch()
                    }
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Returns -1 for a null paper or an empty list; otherwise indexOf also gives -1 when no equal
     * item exists.
     */
    private fun findPaperIndex(paper: PapersEntity.Papers?): Int{
        if (paper != null && mData != null && !mData.isEmpty()){
            return mData.indexOf(paper)
        }
        return -1
    }


    /**
     * The view is nullable, so every child lookup is nullable and every use goes through ?.
     */
    class HistoryAndBetViewHolder(view: View?) : BaseViewHolder(view) {
        val titleView: TextView? = view?.findViewById(R.id.qbank_tv_bzt_title) //标题
        val difficultyView: TextView? = view?.findViewById(R.id.qbank_tv_bzt_difficulty)  //难度
        val peopleNumView: TextView? = view?.findViewById(R.id.qbank_tv_bzt_peoplnum)  //多少人做过
        val clickView: TextView? = view?.findViewById(R.id.qbank_tv_bzt_click)  //继续做卷 、开始做卷  、再做一份
        val bottomLineView: View? = view?.findViewById(R.id.qbank_v_bzt_bline)
        val iconView: ImageView? = view?.findViewById(R.id.qbank_iv_bzt_icon)
    }


    interface OnPaperClickListener{
        fun onPaperClick(index: Int)
    }



}
