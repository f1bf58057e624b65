/*
 * Builds in code a centred dialog that asks for the resume to be filled in, with two text buttons.
 * Set the listeners with the chainable setters before the view is created. button() receives each
 * listener as a value when createView runs, so a listener set afterwards never reaches a shown
 * button. Either button runs its listener, if there is one, and then closes the dialog.
 */
package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Asks the student to fill in the job resume: "fill in now" or "later". Each button runs its
 * listener and closes the dialog.
 */
public class ResumeEditDialog extends BaseDialogHelper {

    /**
     * Either listener may stay null. Its button then only closes the dialog.
     */
    private ActivityCallbacks.ClickListener onLaterListener;
    private ActivityCallbacks.ClickListener onResumeListener;

    public static ResumeEditDialog getInstance() {
        ResumeEditDialog dialog = new ResumeEditDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public ResumeEditDialog setOnLaterListener(ActivityCallbacks.ClickListener listener) {
        this.onLaterListener = listener;
        return this;
    }

    public ResumeEditDialog setOnResumeListener(ActivityCallbacks.ClickListener listener) {
        this.onResumeListener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // 20 dp turned into pixels. At density 2.0 this is 40 px of padding on every side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setText("完善简历，获取就业推荐");
        root.addView(title);
        // Buttons are stacked below the title in this order: fill in now, then later.
        root.addView(button(context, "立即填写", 0xFFE1BB69, onResumeListener));
        root.addView(button(context, "稍后再说", 0xFF999999, onLaterListener));
        return root;
    }

    private TextView button(Context context, String text, int color, final ActivityCallbacks.ClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(15);
        // Only top padding (12 dp) is set, which spaces each button from the row above it.
        button.setPadding(0, (int) (12 * context.getResources().getDisplayMetrics().density), 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // dismissAllowingStateLoss still closes the dialog when the host's state has
                // already been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return button;
    }
}
