/*
 * Shows a centred card with the student's name and student number, built in code. Both setters
 * turn null into "", so the card never shows "null". The text is read when createView runs, so set
 * the values before the dialog is shown. A tap anywhere on the card closes it.
 */
package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * The student card shown after the name and student number were filled in: name and number.
 * Tapping closes it.
 */
public class StudentCardDialog extends BaseDialogHelper {

    private String name = "";
    private String studentNum = "";

    public static StudentCardDialog getInstance() {
        StudentCardDialog dialog = new StudentCardDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public StudentCardDialog setName(String name) {
        this.name = name == null ? "" : name;
        return this;
    }

    public StudentCardDialog setStudentNum(String studentNum) {
        this.studentNum = studentNum == null ? "" : studentNum;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // 20 dp in pixels, used as padding on every side. At density 3.0 this is 60 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);
        TextView nameView = new TextView(context);
        nameView.setTextColor(0xFF333333);
        nameView.setTextSize(16);
        nameView.setText("姓名：" + name);
        root.addView(nameView);
        TextView numView = new TextView(context);
        numView.setTextColor(0xFF666666);
        numView.setText("学员号：" + studentNum);
        root.addView(numView);
        // The click listener sits on the root layout, so a tap on either line closes the card too.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
