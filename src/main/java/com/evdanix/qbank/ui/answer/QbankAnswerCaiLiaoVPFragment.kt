/*
 * Builds the page in code with no layout file: a ScrollView around one vertical LinearLayout that
 * holds the material text and then the child titles. The title comes from the QbankAnswerViewModel
 * scoped to the activity, so this page reads the same mTitles list as the activity and its other
 * question pages. Drawing each child, with its options or text box and its analysis, is left to
 * QbankAnswerFragment.TitleBinder.
 */
package com.evdanix.qbank.ui.answer

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel

/**
 * A material question of the answer page (typeModel 4 or 9; missing class, written from its
 * caller QbankAnswerActivity): the material text, then each child title drawn like a single
 * question (QbankAnswerFragment.TitleBinder).
 */
class QbankAnswerCaiLiaoVPFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument falls back to position 0.
        val position = arguments?.getInt(KEY_POSITION) ?: 0
        val viewModel = ViewModelProviders.of(requireActivity()).get(QbankAnswerViewModel::class.java)
        val context = inflater.context
        val scroll = ScrollView(context)
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        val pad = QbankAnswerFragment.dp(context, 16)
        body.setPadding(pad, pad, pad, pad)
        scroll.addView(body, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // An out-of-range position leaves the body empty instead of throwing.
        if (position in 0 until viewModel.mTitles.size) {
            val title = viewModel.getTitleAt(position)
            val material = TextView(context)
            material.text = QbankAnswerFragment.html(title.des)
            material.setTextColor(Color.parseColor("#303133"))
            material.textSize = 16f
            body.addView(material)
            // One binder serves every child title of this material.
            val binder = QbankAnswerFragment.TitleBinder(context, viewModel)
            // Children are numbered from 1 within this material, and an 8 dp grey bar goes above
            // each one; a null childTitles shows the material alone.
            title.childTitles?.forEachIndexed { i, child ->
                val line = View(context)
                line.setBackgroundColor(Color.parseColor("#E5E5E5"))
                body.addView(line, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QbankAnswerFragment.dp(context, 8)))
                binder.bind(body, child, i + 1)
            }
        }
        return scroll
    }

    companion object {
        private const val KEY_POSITION = "QBANK_TITLE_POSITION"

        @JvmStatic
        fun newInstance(position: Int): QbankAnswerCaiLiaoVPFragment {
            val fragment = QbankAnswerCaiLiaoVPFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
