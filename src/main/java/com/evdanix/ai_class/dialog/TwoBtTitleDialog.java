/*
 * Shows a title with a left and a right text button. The caller chooses the cancel behavior and
 * gravity. Chained setters hold the title, the title's line limit, both button texts, a right
 * button color resource and the click listeners. onActivityCreated restores saved values when a
 * state bundle exists, applies only those that differ from their unset form, and routes both
 * buttons to onClick, which calls the matching listener and dismisses. onSaveInstanceState stores
 * exactly the values that onActivityCreated would apply, under the keys it reads.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class TwoBtTitleDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    public static TwoBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    private ActivityCallbacks.ClickListener leftListener;
    private ActivityCallbacks.ClickListener rightListener;

    public TwoBtTitleDialog setLeftListener(ActivityCallbacks.ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleDialog setRightListener(ActivityCallbacks.ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    private String title, leftText, rightText;
    /**
     * A lineCount of 1 is treated as the layout's own limit and is never applied. A rightColor of
     * -1 means no color, since only values above 0 are used.
     */
    private int lineCount = 1, rightColor = -1;

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Any value other than 1 becomes the title's max lines. For example, 2 lets a long title wrap
     * onto a second line, and any further lines are hidden.
     */
    public TwoBtTitleDialog setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public TwoBtTitleDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtTitleDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TwoBtTitleDialog setRightColor(@ColorRes int colorRes) {
        this.rightColor = colorRes;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_two_bt_title, container, false);
    }

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            // "line" is only saved when it differs from the default of 1
            lineCount = savedInstanceState.getInt("line", 1);
            leftText = savedInstanceState.getString("actionLeft");
            rightText = savedInstanceState.getString("actionRight");
            // With no saved color this reads 0, which fails the positive check below, so the
            // layout's color is kept.
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        View view = getView();
        titleView = (TextView) view.findViewById(AiClassR.IdRes.tv_title);
        leftButton = (TextView) view.findViewById(AiClassR.IdRes.tv_action_left);
        rightButton = (TextView) view.findViewById(AiClassR.IdRes.tv_action_right);
        // Null or empty strings leave the layout's text as it is.
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        if (lineCount != 1) titleView.setMaxLines(lineCount);
        if (rightColor > 0) rightButton.setTextColor(ContextCompat.getColor(getContext(), rightColor));

        BindingClickHelper.bindClickDefault(rightButton, this);
        BindingClickHelper.bindClickDefault(leftButton, this);
    }

    /**
     * Left and right are matched by view id. Each runs its listener if one is set and then
     * dismisses, whatever the listener did.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AiClassR.IdRes.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(view);
            }
            dismiss();
        } else if (id == AiClassR.IdRes.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(view);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) outState.putString("title", title);
        // Values equal to their unset form are skipped, so the matching reads fall back to null, 0
        // or the default of 1.
        if (lineCount != 1) outState.putInt("line", lineCount);
        if (!TextUtils.isEmpty(leftText)) outState.putString("actionLeft", leftText);
        if (!TextUtils.isEmpty(rightText)) outState.putString("actionRight", rightText);
        if (rightColor > 0) outState.putInt("btRightColor", rightColor);
    }
}
