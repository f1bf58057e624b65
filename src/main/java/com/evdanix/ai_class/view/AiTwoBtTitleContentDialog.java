/*
 * Shows a two-button dialog with a title and a message, built by newInstance plus chained setters
 * that only store values. onActivityCreated restores those values from the saved Bundle when there
 * is one, looks up the four views and applies only the values that were actually given, leaving
 * layout defaults otherwise. Sentinels mean "not set": -99 for content gravity and any number not
 * above 0 for the right button color, and onSaveInstanceState writes a value only when it differs
 * from its sentinel. A click on either button runs its optional listener and then dismisses;
 * listeners are not saved, so after a restore the buttons only dismiss.
 */
package com.evdanix.ai_class.view;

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

public class AiTwoBtTitleContentDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * Applies the back-key and outside-touch cancel options and the window gravity through
     * inherited setters; this window gravity is separate from the content text gravity set by
     * setContentGravity.
     */
    public static AiTwoBtTitleContentDialog newInstance(boolean isCanceledBack, boolean isCanceledOnTouchOutside, int gravity) {
        AiTwoBtTitleContentDialog dialog = new AiTwoBtTitleContentDialog();
        dialog.setCanceledBack(isCanceledBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    /**
     * View references are filled in onActivityCreated and stay null before then.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private String title;
    private String content;
    private String actionLeft;
    private String actionRight;
    /**
     * Color resource id for the right button text; the initial -1 and any other value not above 0
     * keep the layout color.
     */
    private int rightColor = -1;
    private ActivityCallbacks.ClickListener leftListener;
    private ActivityCallbacks.ClickListener rightListener;
    /**
     * Gravity for the content text; -99 means the TextView keeps its layout gravity.
     */
    private int gravity = -99;

    public AiTwoBtTitleContentDialog setLeftListener(ActivityCallbacks.ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public AiTwoBtTitleContentDialog setRightListener(ActivityCallbacks.ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public AiTwoBtTitleContentDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AiTwoBtTitleContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AiTwoBtTitleContentDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AiTwoBtTitleContentDialog setActionLeft(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }

    public AiTwoBtTitleContentDialog setActionRight(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved with ContextCompat.getColor
     * only when the view is set up.
     */
    public AiTwoBtTitleContentDialog setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_two_bt_title_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            // getInt returns 0 when the key is absent, so -99 is passed as the default to keep
            // the "gravity not set" marker when gravity was never set.
            gravity = savedInstanceState.getInt("gravity", -99);
            // getInt without a default returns 0 when the key is absent, which the rightColor > 0
            // check below treats as "not set", the same as the initial -1.
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        //findview
        View rootView = getView();
        titleView = rootView.findViewById(AiClassR.IdRes2.tv_title);
        contentView = rootView.findViewById(AiClassR.IdRes2.tv_content);
        leftButton = rootView.findViewById(AiClassR.IdRes2.tv_action_left);
        rightButton = rootView.findViewById(AiClassR.IdRes2.tv_action_right);
        //set
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            leftButton.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            rightButton.setText(actionRight);
        }
        // Both -1 from the field and 0 from a missing key skip this branch, so only a real
        // resource id changes the right button's text color.
        if (rightColor > 0) {
            rightButton.setTextColor(ContextCompat.getColor(getContext(), rightColor));
        }
        // Any value other than -99 goes straight to setGravity, including 0.
        if (gravity != -99) {
            contentView.setGravity(gravity);
        }

        //listener
        BindingClickHelper.bindClickDefault(rightButton, this);
        BindingClickHelper.bindClickDefault(leftButton, this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatch is by view id, so the ids must match those of the two buttons bound in
        // onActivityCreated.
        if (i == AiClassR.IdRes2.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            // The listener runs first, then the dialog dismisses whether or not a listener was
            // set.
            dismiss();

        } else if (i == AiClassR.IdRes2.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            dismiss();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            savedInstanceState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            savedInstanceState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            savedInstanceState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            savedInstanceState.putString("actionRight", actionRight);
        }
        // Only values different from their sentinels are saved, so an unset gravity or color
        // leaves no key and restores to -99 or 0.
        if (gravity != -99) {
            savedInstanceState.putInt("gravity", gravity);
        }
        if (rightColor > 0) {
            savedInstanceState.putInt("btRightColor", rightColor);
        }
    }
}
