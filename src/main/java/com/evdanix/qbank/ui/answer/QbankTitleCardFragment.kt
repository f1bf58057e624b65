/*
 * Shows the answer card for the current paper, using the QbankAnswerViewModel scoped to the host
 * activity so it reads the same paper and state the activity holds. initData hides the title bar
 * and builds the card, and the card is rebuilt each time the fragment becomes visible to the user.
 * Tapping a card item asks the host activity to jump to that title, and the submit button asks the
 * shared model to refresh the answer status.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankTitleCardFragment : QbankBaseFragment() {
    /**
     * 页面数据
     */
    lateinit var mViewModel: QbankAnswerViewModel
    /**
     * 控件
     */
    private var titleLayout:RelativeLayout? = null
    private var answerCard:QbankAnswerCardView? = null
    private var submitText: TextView? = null

    override fun getLayoutId(): Int = QbankResources.LayoutRes.nqbank_fragment_title_card

    override fun parseIntent(bundle: Bundle?) {
    }

    override fun createViewModel(): QbankBaseViewModel? {
        // activity!! requires the fragment to be attached; the activity scope is what makes the
        // model shared.
        mViewModel = ViewModelProviders.of(activity!!).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initView(view: View?) {
        titleLayout = view!!.findViewById(QbankResources.IdRes2.qbank_tika_rl_title)
        answerCard = view!!.findViewById(QbankResources.IdRes2.qbank_tika_acv_card)
        submitText = view!!.findViewById(QbankResources.IdRes2.qbank_tika_tv_submit)
    }

    override fun bindListeners() {
        // Only the first tap in each 2-second window triggers the status refresh.
        RxView.clicks(submitText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            mViewModel.refreshAnswerStatus()
        }
    }

    override fun initData() {
        titleLayout!!.visibility = View.GONE
        refreshCard()
    }

    private fun refreshCard(){
        var answerStatus = 0
        // Paper state 100 hides the submit button and uses card title type 1; any other state
        // keeps the button and uses type 0.
        if (mViewModel.paperState == 100){
            submitText!!.visibility = View.GONE
            answerStatus = 1
        }
        answerCard!!.setAnswerCardTitleType(answerStatus)
        answerCard!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCard!!.setPaperStatus(mViewModel.paperState)
        answerCard!!.setOnItemClickListener(object :QbankAnswerCardView.OnItemClickListener{
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
                // Null entries are ignored; the cast throws unless the host is a
                // QbankAnswerActivity.
                if(titleEntity != null) (activity as QbankAnswerActivity).jumpToTitleId(titleEntity.titleId)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Rebuilding on each show picks up answers changed since the card was last built.
        if (isVisibleToUser) refreshCard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * The bundle is empty and parseIntent reads nothing from it.
         */
        fun create():QbankTitleCardFragment{
            val fragment = QbankTitleCardFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
