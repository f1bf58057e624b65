/*
 * Shows a fill-in-the-blank question. Each run of five underscores in the question text becomes a
 * clickable span that shows the user's answer for that blank, or a prompt when it is empty.
 * setData must run first: it stores the state, pads the user answers to one entry per blank, then
 * renders. Clicking a blank outside jieXi mode opens a choice dialog (mTypeModel 8) or a
 * TianKongDialogFragment for typed input (mTypeModel 7). The chosen text goes into mUserAnswers at
 * that blank's index, then the view re-renders and notifies the change listener.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * Desc:填空题展示TextView
 *
 */
open class QbankTianKongTextView : TextView {
    /**
     * Question text that holds the blank markers; it is lateinit, so renderSpans must not run
     * before setData.
     */
    lateinit var mDes: CharSequence
    /**填词数量*/
    var mTiamKongCount = 0
    var mOptions: List<TitleEntity.OptionEntity>? = null
    var mAnswers: List<String>? = null
    /**
     * One entry per blank, in the order the markers appear in mDes; an empty string means the
     * blank is unanswered, and after setData its size equals mTiamKongCount.
     */
    var mUserAnswers: MutableList<String>? = null
    var mTypeModel = 0
    var isJieXi = false
    /**
     * Cached choice dialog; setData clears it, so the next click builds a new one with the current
     * options and answer list.
     */
    var tianKongXuanZeDialog: TianKongXuanZeDialog? = null
    /**
     * Blank marker; five underscores in a row count as one blank.
     */
    val TIAN_KONG_KONG_TAG = "_____"
    /**
     * Three spaces added on both sides of each blank's text, so the padding is part of the
     * clickable span.
     */
    val KONG_START_END_INTERVAL = "   "
    /**
     * Receives the live mUserAnswers list itself, not a copy.
     */
    internal var mOnUserAnswerChangeListener: OnUserAnswerChangeListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init()
    }

    interface OnUserAnswerChangeListener {
        fun onUserAnswerChanged(answers : MutableList<String>)
    }

    fun setOnUserAnswerChangeListener(onUserAnswerChangeListener: OnUserAnswerChangeListener) {
        mOnUserAnswerChangeListener = onUserAnswerChangeListener
    }

    /**
     * Replaces all state and renders at once. If userAnswers is null, empty or a different size
     * from the marker count, a fresh list of empty strings is used instead; for example, text 'a
     * _____ b _____' with userAnswers ['x'] gives a count of 2 and answers ['', ''].
     */
    fun setData(
        des: CharSequence,
        options: List<TitleEntity.OptionEntity>?,
        answers: List<String>?,
        userAnswers: MutableList<String>?,
        typeModel: Int,
        jieXi: Boolean
    ) {
        mDes = des
        mOptions = options
        mAnswers = answers
        mUserAnswers = userAnswers
        mTypeModel = typeModel
        this.isJieXi = jieXi
        tianKongXuanZeDialog = null
        // Counts non-overlapping matches, so a run of ten underscores counts as two blanks;
        // underscores have no special meaning in the regex.
        mTiamKongCount = RegexUtils.getMatches(TIAN_KONG_KONG_TAG, mDes.toString()).size
        val answerCount: Int = if (mAnswers == null){
            0
        }else{
            mAnswers!!.size
        }
        if (mUserAnswers.isNullOrEmpty() || mUserAnswers!!.size != mTiamKongCount){
            mUserAnswers = mutableListOf()
            for (i in 0 until mTiamKongCount){
                mUserAnswers!!.add("")
            }
        }
        renderSpans()
    }

    /**
     * Rebuilds the whole text from mDes on every call, so earlier spans are dropped and every
     * blank reflects the current mUserAnswers.
     */
    private fun renderSpans() {
        var rendered :String = mDes.toString()
        val spannableBuilder = SpannableStringBuilder(mDes)
        for (i in 0 until mTiamKongCount) {
            // Indexing by i works because setData sized mUserAnswers to mTiamKongCount.
            val currentAnswer: String? = mUserAnswers?.get(i)
            val blankColor = getBlankColor(currentAnswer, i)
            val blankText = buildBlankText(currentAnswer, isJieXi)
            // The span covers the whole padded text, and each span captures its own i, so a click
            // opens the dialog for that blank; in jieXi mode the click does nothing.
            blankText.setSpan(object : IndexedClickSpan(blankColor) {
                override fun onClick(widget: View) {
                    if (isJieXi) return
                    showAnswerDialog(i)
                }
            }, 0, blankText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The marker is found in the plain string copy, which gets the same replacement as the
            // builder, so their offsets stay equal. With answer 'cat', the 5-character marker
            // becomes '   cat   ' (9 characters), shifting later offsets by 4, so each pass must
            // search again.
            val indexOfTian = rendered.indexOf(TIAN_KONG_KONG_TAG)
            spannableBuilder.replace(
                    indexOfTian, indexOfTian + TIAN_KONG_KONG_TAG.length,
                    blankText
            )
            rendered = rendered.replaceFirst(TIAN_KONG_KONG_TAG, blankText.toString())
        }
        text = spannableBuilder
    }

    private fun showAnswerDialog(blankIndex: Int) {
        // Only mTypeModel 8 and 7 open a dialog; any other value makes the click do nothing.
        if (mTypeModel == 8) {
            if (tianKongXuanZeDialog == null) {
                tianKongXuanZeDialog = TianKongXuanZeDialog(context, mOptions, mUserAnswers)
            }
            // The listener is set again on every click, even when the dialog is reused, so it
            // writes to the blank that was just tapped.
            tianKongXuanZeDialog!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // position is used directly as an index into mOptions, and that option's
                    // optionContent becomes this blank's answer.
                    mUserAnswers!![blankIndex] = mOptions!![position].optionContent
                    adapter.notifyDataSetChanged()

                    renderSpans()
                    mUserAnswers?.let {
                        for (item in it) {
                            if (item.isNotEmpty()){
                                mOnUserAnswerChangeListener?.let {
                                    it.onUserAnswerChanged(mUserAnswers!!)
                                }
                            }
                        }
                    }
                    tianKongXuanZeDialog!!.dismiss()
                }
            })
            tianKongXuanZeDialog!!.show()
        } else if (mTypeModel == 7) {
            // The current answer is passed in so the input field opens prefilled; the key matches
            // TianKongDialogFragment.TiankongCurrentAnswer.
            val currentAnswer = mUserAnswers!![blankIndex]
            val tiankongDialog = TianKongDialogFragment()
            val bundle = Bundle()
            bundle.putString("QBANK_TIANKONG_DIALOG_ALREADY_INPUT_ANSWER", currentAnswer)
            tiankongDialog.arguments = bundle
            // Without a FragmentActivity context the fragment cannot be shown, so the click is
            // ignored.
            val activity = context as? FragmentActivity ?: return
            tiankongDialog.setTianKongDismissListener(object : TianKongDialogFragment.OnAnswerInputListener{
                override fun onAnswerInput(theInputOfAnswer: String) {
                    // Called from the fragment's onDismiss with the field's text, so closing by
                    // tapping outside also saves it; the close button clears the listener first
                    // and leaves the answer unchanged.
                    mUserAnswers!![blankIndex] = theInputOfAnswer
                    renderSpans()
                    mUserAnswers?.let {
                        for (item in it) {
                            if (item.isNotEmpty()){
                                mOnUserAnswerChangeListener?.let {
                                    it.onUserAnswerChanged(mUserAnswers!!)
                                }
                            }
                        }
                        // When every blank is empty the loop above makes no call, so this call
                        // still reports the cleared state.
                        if (it.all { item -> item.isEmpty() }) {
                            mOnUserAnswerChangeListener?.onUserAnswerChanged(it)
                        }
                    }
                }
            })
            tiankongDialog.show(activity.supportFragmentManager, TianKongDialogFragment::class.java.name)

        }
    }

    /**
     * Builds three spaces, the content, then three spaces; 'cat' gives '   cat   '. A null or
     * empty answer shows five spaces when mTypeModel is -100, '未作答' in jieXi mode, and otherwise
     * the click prompt string.
     */
    private fun buildBlankText(answer: String?, isJieXi: Boolean): SpannableString {
        val stringBuilder = StringBuilder()
        stringBuilder.append(KONG_START_END_INTERVAL)
        if (TextUtils.isEmpty(answer)) {
            if (mTypeModel == -100) {
                // 该模式下空白处只显示空格
                stringBuilder.append("     ")
            } else if (isJieXi) {
                stringBuilder.append("未作答")
            } else {
                stringBuilder.append(context.getString(R.string.qbank_click_do_exercise))
            }
        } else {
            stringBuilder.append(answer)
        }
        stringBuilder.append(KONG_START_END_INTERVAL)
        return SpannableString(stringBuilder)
    }

    /**
     * In jieXi mode a blank gets one color when the user's answer equals the key answer at the
     * same index and another color otherwise; a missing key counts as an empty string, so an empty
     * user answer then matches.
     */
    private fun getBlankColor(answer: String?, index: Int): Int {
        val color: Int
        if (isJieXi) {
            val keyAnswer =
                if (mAnswers != null && !mAnswers!!.isEmpty() && mAnswers!!.size > index) mAnswers!![index] else ""
            color = if (keyAnswer != answer) {
                context.resources.getColor(R.color.nqbank_daynight_group35)
            } else {
                context.resources.getColor(R.color.nqbank_daynight_group13)
            }
        } else { // 非解析模式的颜色填充
            if (TextUtils.isEmpty(answer)) {
                color = context.resources.getColor(R.color.nqbank_daynight_group34)
            } else {
                color = context.resources.getColor(R.color.nqbank_daynight_group34)
            }
        }
        return color
    }

    private fun init() {}
}
