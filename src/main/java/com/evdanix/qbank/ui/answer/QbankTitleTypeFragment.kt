/*
 * Displays a paper name, a type name and a tiJudge text passed in through the fragment arguments,
 * with no view model. create stores the three strings under fixed keys, parseIntent reads them
 * back under the same keys, and initData copies them into the three text views. Renaming a key on
 * one side only leaves that text empty.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

/**
 * 大题类型说明:
 */
class QbankTitleTypeFragment : QbankBaseFragment() {
    /**
     * 控件
     */
    private var paperNameText: TextView? = null
    private var titleNameText:TextView? = null
    private var titleRulesText:TextView? = null
    /**
     * 参数
     */
    private var paperName:String? = null
    private var typeName:String? = null
    private var tiJudge:String? = null

    /**
     * Returning null means this fragment keeps no model and depends on its arguments alone.
     */
    override fun createViewModel(): QbankBaseViewModel? = null
    override fun getLayoutId(): Int = QbankResources.LayoutRes.nqbank_fragment_title_type

    override fun parseIntent(bundle: Bundle?) {
        // A missing argument bundle or key leaves the field null rather than throwing.
        paperName = arguments?.getString("paperName")
        typeName = arguments?.getString("typeName")
        tiJudge = arguments?.getString("tiJudge")
    }

    override fun initView(view: View?) {
        paperNameText = view!!.findViewById(QbankResources.IdRes2.qbank_tv_paper_name)
        titleNameText = view!!.findViewById(QbankResources.IdRes2.qbank_tv_title_name)
        titleRulesText = view!!.findViewById(QbankResources.IdRes2.qbank_tv_title_rules)
    }

    override fun initData() {
        // Safe calls skip any view that initView did not find, and a null value shows as empty
        // text.
        paperNameText?.text = paperName
        titleNameText?.text = typeName
        titleRulesText?.text = tiJudge
    }

    override fun bindListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Only paperName may be null; the type name and tiJudge must be supplied.
         */
        fun create(paperName: String?, typeName:String,tiJudge:String): QbankTitleTypeFragment {
            val fragment = QbankTitleTypeFragment()
            val bundle = Bundle()
            bundle.putString("paperName",paperName)
            bundle.putString("typeName",typeName)
            bundle.putString("tiJudge",tiJudge)
            fragment.arguments = bundle
            return fragment
        }
    }
}
