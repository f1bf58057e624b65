/*
 * A dialog where the user types the text for one blank. The caller puts the current answer into
 * arguments under TiankongCurrentAnswer and sets an OnAnswerInputListener before showing it.
 * onCreateView sizes the window and prefills the field. On dismissal, by the complete button or by
 * tapping outside, onDismiss hides the keyboard and hands the field's text to the listener. The
 * close button clears the listener before dismissing, so nothing is reported.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R
import com.evdanix.tool_core.helper.AppContext
import com.tencent.mars.xlog.Log

/**
 * Desc:填空题输入填词dialog
 *
 */
class TianKongDialogFragment : DialogFragment() {
    private var inputEditText: EditText? = null

    /**
     * The only receiver of the typed text; both setters below write this same field.
     */
    private var dismissListener: TianKongDialogFragment.OnAnswerInputListener? = null

    fun setDismissListener(l: TianKongDialogFragment.OnAnswerInputListener?) {
        dismissListener = l
    }

    fun setTianKongDismissListener(mOnTianKongDialogFragmentDismissListenner: TianKongDialogFragment.OnAnswerInputListener ) {
        dismissListener = mOnTianKongDialogFragmentDismissListenner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.qbank_TianKongDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onCreateView")
        // The dialog must already exist; when the fragment is shown through show(), it is created
        // before onCreateView.
        val dialog = getDialog()!!
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(true)
        //背景色
        window!!.setBackgroundDrawableResource(R.drawable.nqbank_shape_tiankong_dialog_background)
        //宽高
        val dm = resources.displayMetrics
        // Width is 80% of the screen, so a 1080 px wide screen gives 864 px; height follows the
        // content.
        window.setLayout((dm.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = View.inflate(this.activity, R.layout.nqbank_fragment_tiankong_dialog, container)
        val tvClose = view.findViewById<View>(R.id.dialog_set_target_score_close_iv) as TextView
        val tvComplete = view.findViewById<View>(R.id.dialog_set_target_score_complete_tv) as TextView
        // arguments must be set before showing or this throws; a missing key just leaves the field
        // empty.
        val bundle = arguments!!
        val currentAnswer = bundle.getString(TiankongCurrentAnswer)
        inputEditText = view.findViewById(R.id.dialog_set_target_score_edit)
        if (inputEditText != null) {
            inputEditText!!.setText(currentAnswer?:"")
            // Puts the cursor after the prefilled text; 'cat' puts it at 3.
            inputEditText!!.setSelection(currentAnswer?.length?:0)
        }
        // 根布局消费点击事件
        view.setOnClickListener { }
        // Close drops the listener before dismissing, so onDismiss logs an error instead of
        // reporting the text.
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setDismissListener(null)
                dismiss()
            }
        })
        // Complete only dismisses; the text is delivered from onDismiss.
        tvComplete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        return view
    }

    override fun onPause() {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onPause")
        super.onPause()
        if (activity != null) {
            val fragment = activity!!.supportFragmentManager
            // Removes this fragment whenever it pauses, so it does not stay after the host leaves
            // the foreground; the commit runs asynchronously.
            fragment.beginTransaction().remove(this).commit()
        } else {
            Log.e(TianKongDialogFragment::class.java.simpleName, "onPause() getActivity() == null")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Log.d(TianKongDialogFragment::class.java.simpleName, "onDismiss")
        super.onDismiss(dialog)
        // Hides the keyboard using the edit field's window token before passing the text on;
        // inputEditText must already have been set in onCreateView.
        val imm =
            AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = inputEditText!!
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        if (view != null) {
            val theInputOfAnswer = view.text.toString()
            Log.d(TianKongDialogFragment::class.java.simpleName, "onDismiss theInputOfAnswer = $theInputOfAnswer")

            if (dismissListener != null) {
                // The caller gets the raw field text, which may be empty when the blank was
                // cleared.
                dismissListener!!.onAnswerInput(theInputOfAnswer)
                return
            } else {
                Log.e(TianKongDialogFragment::class.java.simpleName, "onDismiss mOnTianKongDialogFragmentDismissListenner is null")
                return
            }
        }
    }

    companion object {
        /**
         * Bundle key for the prefilled answer; QbankTianKongTextView writes the same literal.
         */
        const val TiankongCurrentAnswer = "QBANK_TIANKONG_DIALOG_ALREADY_INPUT_ANSWER"
    }

    interface OnAnswerInputListener {
        fun onAnswerInput(answer: String )
    }
}
