/*
 * A text-entry dialog whose result goes to a LivingScoreDialogCallBack. getInstance stores the
 * callback and the initial text in static fields. onActivityCreated prefills the edit box with
 * that text, puts the cursor at the end, brings up the keyboard and limits input to 500
 * characters. Cancel and complete both hide the keyboard, notify the callback and dismiss.
 * onDestroy clears the static fields unless the activity is being recreated for a configuration
 * change, so a recreated dialog still finds them.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.living.LivingScoreDialogCallBack;

public class LivingScoreInputDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {
    TextView tv_cancel, tv_complete;
    EditText dialog_score_edit;
    /**
     * Static, not per instance. The onDestroy check keeps it across configuration changes so a
     * recreated fragment can still reach it.
     */
    static LivingScoreDialogCallBack callBack;
    InputMethodManager imm;
    protected ImmersionBar mImmersionBar;
    static String content;


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_score_input, container, false);
    }


    public static LivingScoreInputDialog getInstance(LivingScoreDialogCallBack chatScoreDialogCallBack, String contentStr) {
        callBack = chatScoreDialogCallBack;
        content = contentStr;
        LivingScoreInputDialog dialog = new LivingScoreInputDialog();
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setDimEnabled(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceledBack(false);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        dialog_score_edit = (EditText) view.findViewById(R.id.dialog_score_edit);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog_score_edit.setText(content);
        dialog_score_edit.requestFocus();
        // Puts the cursor after the prefilled text, for example at index 12 for a 12-character
        // string.
        dialog_score_edit.setSelection(dialog_score_edit.getText().length());

        BindingClickHelper.bindClickDefault(tv_cancel, this);
        BindingClickHelper.bindClickDefault(tv_complete, this);
        // Posted so the toggle runs from the message queue after the current setup. With show
        // flags 0 it shows the keyboard when it is hidden.
        dialog_score_edit.post(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        dialog_score_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.length();
                // The length filter below keeps the length at or under 500, so this toast fires
                // each time an edit leaves exactly 500 characters.
                if (num >= 500) {
                    ToastUtils.showShort((CharSequence) "不能再输入了~\n最多500字哦~");
                }
            }
        });
        // Installed after the prefill, so the initial content is not cut by this filter. Only
        // later edits are limited.
        dialog_score_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixes the window at 320 by 270 dp, converted to pixels. This happens on every start,
        // after the base class has set up mWindow.
        mWindow.setLayout(CommonUtils2.dp2px(320.0F), CommonUtils2.dp2px(270.0F));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            remove(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no activity is attached, or the activity is finishing rather than rotating, the
        // static callback and text are released.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            callBack = null;
            content = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            hiddenSoftKey(dialog_score_edit);
            callBack.ScoreCancel();
            dismiss();
        } else if (view.getId() == R.id.tv_complete) {
            hiddenSoftKey(dialog_score_edit);
            // Passes the raw text and its character count, which is at most 500 for edits made
            // through the box.
            callBack.ScoreDialogClose(dialog_score_edit.getText().toString(), dialog_score_edit.getText().length());
            dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hiddenSoftKey(EditText v) {
        // Uses the application context, so it works even when the dialog has no activity. It needs
        // only the edit box's window token.
        InputMethodManager imm = (InputMethodManager) AppContext.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
