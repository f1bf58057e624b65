/*
 * Shows a single padded TextView holding the study calendar's fixed help text. A tap on it closes
 * the dialog.
 */
package com.evdanix.ai_class.ui.studycalendar.weiget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The study calendar's help: what the marks mean and how check-in works. Tapping closes it.
 */
public class StudyCalendarTipDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TextView is the dialog's whole view, so its padding and white background form the
        // dialog's body.
        TextView text = new TextView(inflater.getContext());
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setTextColor(0xFF333333);
        // The "\n" puts the two help sentences on separate lines.
        text.setText("日历中标记的日期有课程安排，点击日期可查看当天课程。\n每天打卡一次，连续打卡天数中断后重新计算。");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog even if the host's state was already saved.
                dismissAllowingStateLoss();
            }
        });
        return text;
    }
}
