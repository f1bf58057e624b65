/*
 * Lists answer-option strings and colours each row from two lists given by `setAnswerData`: the
 * user's picked answers and the correct answers. In answer mode, rows are clickable, picked
 * options get the select background, and a tap passes the option to `itemSelectListener`. In
 * review mode, rows are not clickable and each picked option is marked right or wrong against the
 * first correct answer. `setReviewMode` does not refresh the list, so it takes effect on the next
 * bind, such as the one `setAnswerData` triggers.
 */
package com.evdanix.qbank.adpater

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankDlppAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_dlpp) {

    //用户答案
    private var userAnswers:List<String>? = null

    //数据答案
    private var answers: List<String>? = null

    /**
     * When false, rows are in answer mode; when true, rows are drawn in review mode.
     */
    private var reviewMode: Boolean = false

    /**
     * The setter is private, so only `setOnItemSelectListener` assigns it.
     */
    var itemSelectListener:((String)-> Unit)? = null
        private set

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindOption(helper,item)
    }

    fun setReviewMode(reviewMode: Boolean) {
        this.reviewMode = reviewMode
    }

    fun setOnItemSelectListener(lis: (String) -> Unit) {
        this.itemSelectListener = lis
    }

    protected fun bindOption(helper: BaseViewHolder, option:String?){

        val optionTv = helper.getView<TextView>(R.id.tv_option)
        optionTv.text = option

        // Review mode only marks options the user picked; unpicked ones are drawn with the normal
        // background.
        if(reviewMode){
            optionTv?.isClickable = false
            // The row is marked only if the user answered, the first user answer is not empty, and
            // this option is among the user's answers. A null option throws here.
            if(!userAnswers.isNullOrEmpty() && !TextUtils.isEmpty(userAnswers!![0]) && userAnswers != null && userAnswers!!.contains(option!!)){
                // Only the first correct answer is compared, and `answers` must be set and
                // non-empty. Example: with answers ["B"] and user ["C"], option C gets the error
                // background and B gets the normal one.
                if (option == answers!![0]) {
                    optionTv.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_right_bg)
                    optionTv.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                } else {
                    //都不是就为错误
                    optionTv.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_error_bg)
                    optionTv.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                }

            } else {
                optionTv.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                optionTv.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
            }

        }else{
            optionTv?.isClickable = true
            // The listener reads `itemSelectListener` at tap time, so a listener set later still
            // receives taps.
            optionTv.setOnClickListener{
                itemSelectListener?.invoke(option!!)

            }
            //用户答案
            if (!userAnswers.isNullOrEmpty()) {
                if (userAnswers!!.contains(option!!)) {
                    optionTv.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_select_bg)
                    optionTv.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                } else {
                    optionTv.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                    optionTv.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
                }
            }
        }
    }


    /**
     * Both lists are replaced together and every row is redrawn.
     */
    fun setAnswerData(userAnswer:List<String>,answers:List<String>){
        this.userAnswers = userAnswer
        this.answers = answers
        notifyDataSetChanged()
    }
}
