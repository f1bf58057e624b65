package com.evdanix.qbank.adpater

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * Rows of the quick answer sheet of a scanned paper (missing class, written from its caller
 * QbankSimpleAnswerActivity, which fills it with the paper's titles): each numbered title gets a
 * box for its answer (option letters, or text); a typed answer becomes the title's userAnswers
 * (letters split one by one) with status 5 (answered), an emptied box status -1.
 */
class QbankSimpleAnswerAdapter : BaseQuickAdapter<TitleEntity, BaseViewHolder>(R.layout.nqbank_item_simple_answer) {
    override fun convert(helper: BaseViewHolder, item: TitleEntity) {
        helper.setText(R.id.qbank_simple_answer_item_tv, "${helper.adapterPosition + 1}. ${item.typeName ?: ""}")
        val box = helper.getView<EditText>(R.id.qbank_simple_answer_item_et)
        (box.tag as? TextWatcher)?.let { box.removeTextChangedListener(it) }
        box.setText(item.userAnswers?.joinToString("") ?: "")
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim().orEmpty()
                item.userAnswers = when {
                    text.isEmpty() -> ArrayList()
                    item.options.isNullOrEmpty() -> arrayListOf(text)
                    else -> ArrayList(text.uppercase().filter { it.isLetter() }.map { it.toString() }.distinct().sorted())
                }
                item.status = if (text.isEmpty()) -1 else 5
            }
        }
        box.tag = watcher
        box.addTextChangedListener(watcher)
    }
}
