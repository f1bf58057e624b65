/*
 * Builds the countdown reminder from one int argument. newInstance stores the day count in the
 * fragment arguments, getDays reads it back, and createView picks the message from that count and
 * wires the two buttons. Both buttons close the dialog, but only the opt-out button writes a
 * preference.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import java.util.Locale;

/**
 * Exam countdown reminder of the home tab: "N days to the exam" (or "the exam is today").
 * "Don't remind me again" stores the per-SKU key "exam_remind" that the home feed checks before
 * queueing this dialog; closing only dismisses it.
 */
public class ExamCountdownDialog extends BaseDialogHelper {
    /**
     * Argument key shared by newInstance, which writes the count, and getDays, which reads it.
     */
    private static final String KEY_DAYS = "exam_countdown_days";

    public static ExamCountdownDialog newInstance(int days) {
        ExamCountdownDialog dialog = new ExamCountdownDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_DAYS, days);
        dialog.setArguments(args);
        return dialog;
    }

    public int getDays() {
        // Returns -1 when the dialog was built without newInstance, so it has no arguments or no
        // key. Since -1 is not positive, that case shows the exam-today text.
        return getArguments() == null ? -1 : getArguments().getInt(KEY_DAYS, -1);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ssx_dialog_exam_countdown, container, false);
        TextView daysText = view.findViewById(R.id.ssx_exam_countdown_tv_days);
        int days = getDays();
        // Only a positive count is shown as a number: 3 puts 3 into the format, while 0 or any
        // negative value falls through to the else branch.
        if (days > 0) {
            daysText.setText(String.format(Locale.CHINA, "距离考试还有 %1$d 天", days));
        } else {
            daysText.setText("今天考试，祝你逢考必过！");
        }
        view.findViewById(R.id.ssx_exam_countdown_tv_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-SKU suffix keeps the opt-out tied to the current SKU. This code only
                // ever writes true to it.
                SsxPreferences.putBoolean(v.getContext(), "exam_remind" + SsxPreferences.getKeySuffix(v.getContext()), true);
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.ssx_exam_countdown_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
