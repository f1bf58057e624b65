/*
 * Shows a content message with a left and a right text button. The caller chooses the cancel
 * behavior and gravity in newInstance. Chained setters set the texts, the right button's color
 * resource and the two click listeners before the dialog is shown. onActivityCreated restores the
 * texts and color from saved state if there is any, applies only the values that were set, and
 * routes both buttons to this class's onClick. That handler runs the matching listener and then
 * dismisses. onSaveInstanceState writes the same keys that onActivityCreated reads.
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

public class TwoBtContentDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    public static TwoBtContentDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtContentDialog dialog = new TwoBtContentDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    private ActivityCallbacks.ClickListener leftListener;
    private ActivityCallbacks.ClickListener rightListener;

    public TwoBtContentDialog setLeftListener(ActivityCallbacks.ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtContentDialog setRightListener(ActivityCallbacks.ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    private String content;
    private String leftText, rightText;
    /**
     * -1 means no color was chosen. Both the apply step and the save step test for a value above
     * 0, so only a real color resource id takes effect.
     */
    private int rightColor = -1;

    public TwoBtContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoBtContentDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtContentDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TwoBtContentDialog setRightColor(@ColorRes int colorRes) {
        this.rightColor = colorRes;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_two_bt_content, container, false);
    }

    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation these reads replace the values from the setters. A key that was not saved
        // reads as null, or as 0 for the color. The empty and positive checks below then keep the
        // layout's default.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            leftText = savedInstanceState.getString("actionLeft");
            rightText = savedInstanceState.getString("actionRight");
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        View view = getView();
        contentView = (TextView) view.findViewById(AiClassR.IdRes.tv_content);
        leftButton = (TextView) view.findViewById(AiClassR.IdRes.tv_action_left);
        rightButton = (TextView) view.findViewById(AiClassR.IdRes.tv_action_right);
        // Empty or null strings keep the text defined in the layout, so a caller can set only the
        // labels it wants to change.
        if (!TextUtils.isEmpty(content)) contentView.setText(content);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        // ContextCompat.getColor turns the resource id into a color value. For example, the
        // default -1 fails the check, so the layout's color stays.
        if (rightColor > 0) rightButton.setTextColor(ContextCompat.getColor(getContext(), rightColor));

        BindingClickHelper.bindClickDefault(rightButton, this);
        BindingClickHelper.bindClickDefault(leftButton, this);
    }

    /**
     * Both buttons share this handler and are told apart by view id. A click from any other id
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AiClassR.IdRes.tv_action_left) {
            if (leftListener != null) {
                // The listener runs before dismiss. With a null listener, the button still closes
                // the dialog.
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
        if (!TextUtils.isEmpty(content)) outState.putString("content", content);
        if (!TextUtils.isEmpty(leftText)) outState.putString("actionLeft", leftText);
        if (!TextUtils.isEmpty(rightText)) outState.putString("actionRight", rightText);
        if (rightColor > 0) outState.putInt("btRightColor", rightColor);
    }
}
