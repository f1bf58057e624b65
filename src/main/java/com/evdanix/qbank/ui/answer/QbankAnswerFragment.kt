package com.evdanix.qbank.ui.answer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerFragmentViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.utils.AnswerComparer
import com.evdanix.qbank.view.QbankAnalyzeView

/**
 * One question of the answer page (missing class, written from its caller QbankAnswerActivity,
 * which passes only the position; the title is read from the activity's QbankAnswerViewModel).
 * Choice questions (single, multiple, judge) are answered by tapping options (letters A, B, ...);
 * other questions by typing. The answer goes into the title's userAnswers and its status: 5
 * (answered) in exam mode 3, else 1 right / 0 wrong. Outside exam mode a single choice shows the
 * answer and analysis (QbankAnalyzeView) at once, a multiple choice after "确认答案", and so does
 * a single choice's saved answer when a paper is continued (state 2); a finished
 * paper (state 100) or browse-only mode 6 shows them read-only, else a question can be marked.
 * Wrong-set / favourites practice (modes 4, 5), whose paper is never submitted, sends each
 * answered title with submitSingleTitle.
 */
class QbankAnswerFragment : Fragment() {

    private lateinit var viewModel: QbankAnswerViewModel
    private var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        position = arguments?.getInt(KEY_POSITION) ?: 0
        viewModel = ViewModelProviders.of(requireActivity()).get(QbankAnswerViewModel::class.java)
        val scroll = ScrollView(inflater.context)
        val body = LinearLayout(inflater.context)
        body.orientation = LinearLayout.VERTICAL
        val pad = dp(inflater.context, 16)
        body.setPadding(pad, pad, pad, pad)
        scroll.addView(body, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (position in 0 until viewModel.mTitles.size) {
            if (viewModel.paperState != 100 && viewModel.answerMode != 6) bindMark(body, viewModel.getTitleAt(position))
            // the question's number counts questions only, not the sections' introduction pages (-9) before it
            TitleBinder(inflater.context, viewModel).bind(body, viewModel.getTitleAt(position), viewModel.positionOfTitle(viewModel.getTitleAt(position).titleId))
        }
        return scroll
    }

    /**
     * "标记" marks the question for a later look (the answer card shows a marked question as "?"),
     * "取消标记" takes the mark off; QbankAnswerFragmentViewModel sends it with the paper's
     * userPaperId and hands back the new mark state.
     */
    private fun bindMark(body: LinearLayout, title: TitleEntity) {
        val mark = TextView(body.context)
        mark.gravity = Gravity.END
        mark.setTextColor(Color.parseColor("#FFAE00"))
        mark.text = if (title.hadMarked == 1) "取消标记" else "标记"
        body.addView(mark)
        val markModel = ViewModelProviders.of(this).get(QbankAnswerFragmentViewModel::class.java)
        markModel.liveData.observe(viewLifecycleOwner, Observer {
            title.hadMarked = it
            mark.text = if (it == 1) "取消标记" else "标记"
        })
        markModel.toastLiveData.observe(viewLifecycleOwner, Observer { Toast.makeText(body.context, it, Toast.LENGTH_SHORT).show() })
        mark.setOnClickListener {
            markModel.markQuestion(title.titleId, if (title.hadMarked == 1) 0 else 1, viewModel.paper?.userPaperId ?: "")
        }
    }

    /** Draws one title with its options or text box into a container. */
    class TitleBinder(private val context: Context, private val viewModel: QbankAnswerViewModel) {

        private val readOnly: Boolean
            get() = viewModel.paperState == 100 || viewModel.answerMode == 6

        fun bind(body: LinearLayout, title: TitleEntity, number: Int) {
            val type = TextView(context)
            type.text = "$number. [${title.typeName ?: ""}]"
            type.setTextColor(Color.parseColor("#47C88A"))
            body.addView(type)
            val question = TextView(context)
            question.text = html(title.des)
            question.setTextColor(Color.parseColor("#303133"))
            question.textSize = 16f
            question.setPadding(0, dp(context, 8), 0, dp(context, 12))
            body.addView(question)
            val analysis = QbankAnalyzeView(context)
            analysis.fragmentManager = (context as FragmentActivity).supportFragmentManager
            analysis.visibility = View.GONE
            val options = title.options
            if (!options.isNullOrEmpty()) {
                bindOptions(body, title, analysis)
            } else {
                bindWritten(body, title, analysis)
            }
            body.addView(analysis)
            if (readOnly || answeredBefore(title)) showAnalysis(title, analysis)
        }

        /** A single choice of a continued paper (state 2) that was answered outside exam mode, where its tap showed the analysis. */
        private fun answeredBefore(title: TitleEntity): Boolean = viewModel.paperState == 2 && viewModel.answerMode != 3
                && title.typeModel != 2 && !title.options.isNullOrEmpty() && !title.userAnswers.isNullOrEmpty()

        private fun bindOptions(body: LinearLayout, title: TitleEntity, analysis: QbankAnalyzeView) {
            val multiple = title.typeModel == 2
            val rows = ArrayList<TextView>()
            title.options.forEachIndexed { i, option ->
                val row = TextView(context)
                val letter = ('A' + i).toString()
                row.text = "$letter. " + html(option.optionContent)
                row.textSize = 15f
                row.gravity = Gravity.CENTER_VERTICAL
                row.minHeight = dp(context, 44)
                row.setPadding(dp(context, 12), 0, dp(context, 12), 0)
                row.tag = letter
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = dp(context, 8)
                body.addView(row, lp)
                rows.add(row)
                if (!readOnly) {
                    row.setOnClickListener {
                        val chosen = ArrayList(title.userAnswers ?: emptyList())
                        if (multiple) {
                            if (chosen.contains(letter)) chosen.remove(letter) else chosen.add(letter)
                            chosen.sort()
                        } else {
                            chosen.clear()
                            chosen.add(letter)
                        }
                        answer(title, chosen)
                        paint(rows, title)
                        if (!multiple && viewModel.answerMode != 3) showAnalysis(title, analysis)
                    }
                }
            }
            paint(rows, title)
            if (multiple && !readOnly && viewModel.answerMode != 3) {
                val confirm = TextView(context)
                confirm.text = "确认答案"
                confirm.gravity = Gravity.CENTER
                confirm.setTextColor(Color.WHITE)
                confirm.setBackgroundColor(Color.parseColor("#47C88A"))
                confirm.minHeight = dp(context, 40)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = dp(context, 16)
                body.addView(confirm, lp)
                confirm.setOnClickListener { showAnalysis(title, analysis) }
            }
        }

        private fun bindWritten(body: LinearLayout, title: TitleEntity, analysis: QbankAnalyzeView) {
            val input = EditText(context)
            input.hint = "请输入答案"
            input.minLines = 4
            input.gravity = Gravity.TOP
            title.userAnswers?.firstOrNull()?.let { input.setText(it) }
            input.isEnabled = !readOnly
            body.addView(input)
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString().orEmpty()
                    title.userAnswers = if (text.isEmpty()) ArrayList() else arrayListOf(text)
                    title.status = if (text.isEmpty()) -1 else 5
                    if ((viewModel.answerMode == 4 || viewModel.answerMode == 5) && text.isNotEmpty()) {
                        viewModel.submitSingleTitle(title)
                    }
                }
            })
        }

        private fun answer(title: TitleEntity, chosen: ArrayList<String>) {
            title.userAnswers = chosen
            title.status = when {
                chosen.isEmpty() -> -1
                viewModel.answerMode == 3 -> 5
                AnswerComparer.isSameAnswer(ArrayList(title.answers ?: emptyList()), chosen) -> 1
                else -> 0
            }
            if ((viewModel.answerMode == 4 || viewModel.answerMode == 5) && chosen.isNotEmpty()) {
                viewModel.submitSingleTitle(title)
            }
        }

        private fun paint(rows: List<TextView>, title: TitleEntity) {
            val chosen = title.userAnswers ?: emptyList<String>()
            for (row in rows) {
                val picked = chosen.contains(row.tag)
                row.setBackgroundColor(Color.parseColor(if (picked) "#47C88A" else "#F2F3F5"))
                row.setTextColor(Color.parseColor(if (picked) "#FFFFFF" else "#303133"))
            }
        }

        private fun showAnalysis(title: TitleEntity, analysis: QbankAnalyzeView) {
            analysis.setData(title, viewModel.paperState, viewModel.answerMode, viewModel.paperSource)
            analysis.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val KEY_POSITION = "QBANK_TITLE_POSITION"

        @JvmStatic
        fun newInstance(position: Int): QbankAnswerFragment {
            val fragment = QbankAnswerFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }

        fun html(text: String?): CharSequence = if (text == null) "" else Html.fromHtml(text)

        fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
    }
}
