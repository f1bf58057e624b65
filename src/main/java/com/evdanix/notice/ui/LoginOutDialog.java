/*
 * A confirmation dialog with a title, a body and two text actions. Callers build it with
 * newInstance and chained setters, then call show. onActivityCreated looks up the views and fills
 * them, and each non-empty text overrides the layout's default. Tapping either action runs the
 * matching listener, if one is set, and then dismisses the dialog. Texts and gravity are saved in
 * onSaveInstanceState, but the listeners are not, so after recreation the actions only dismiss.
 */
package com.evdanix.notice.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.notice.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class LoginOutDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private ActivityCallbacks.ClickListener leftAction;
    private ActivityCallbacks.ClickListener rightAction;
    private String titleText;
    private String contentText;
    private String leftActionText;
    private String rightActionText;
    private TextView titleView, contentView, leftActionView, rightActionView;
    /**
     * -99 means "not set": the gravity is applied to the body text and saved only when it differs
     * from this value.
     */
    private int gravity = -99;

    public LoginOutDialog() {
        super();
    }
    /**
     * The gravity is passed to the base class through setGravity and also kept here, where it sets
     * the body text's alignment; Gravity.CENTER, for example, centers the content.
     */
    public static LoginOutDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        LoginOutDialog loginOutDialog = new LoginOutDialog();
        loginOutDialog.setCanceledBack(canceledBack);
        loginOutDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loginOutDialog.setGravity(gravity);
        loginOutDialog.gravity = gravity;
        return loginOutDialog;
    }

    public LoginOutDialog setLeftAction(ActivityCallbacks.ClickListener action) {
        this.leftAction = action;
        return this;
    }

    public LoginOutDialog setRightAction(ActivityCallbacks.ClickListener action) {
        this.rightAction = action;
        return this;
    }

    public LoginOutDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public LoginOutDialog setContent(String content) {
        this.contentText = content;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.notice_login_out, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values are restored before the views are filled, so the restored texts are the
        // ones shown.
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getString("title");
            contentText = savedInstanceState.getString("content");
            leftActionText = savedInstanceState.getString("actionLeft");
            rightActionText = savedInstanceState.getString("actionRight");
            gravity = savedInstanceState.getInt("gravity", -99);
        }

        // getView is non-null here because createView has already inflated the layout.
        View parentView = getView();
        titleView = (TextView) parentView.findViewById(R.id.tv_title);
        contentView = (TextView) parentView.findViewById(R.id.tv_content);
        leftActionView = (TextView) parentView.findViewById(R.id.tv_action_left);
        rightActionView = (TextView) parentView.findViewById(R.id.tv_action_right);

        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
        if (!TextUtils.isEmpty(contentText))
            contentView.setText(contentText);
        if (!TextUtils.isEmpty(leftActionText))
            leftActionView.setText(leftActionText);
        if (!TextUtils.isEmpty(rightActionText))
            rightActionView.setText(rightActionText);
        if (gravity != -99) {
            contentView.setGravity(gravity);
        }
        // Both actions are bound to this dialog, and onClick tells them apart by view id.
        BindingClickHelper.bindClickDefault(rightActionView, this);
        BindingClickHelper.bindClickDefault(leftActionView, this);
    }

    /**
     * The listener runs before dismiss, so work such as clearing notices happens while the dialog
     * is still attached. Clicks on any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_action_left) {
            if (leftAction != null)
                leftAction.onClick(view);
            dismiss();
        } else if (id == R.id.tv_action_right) {
            if (rightAction != null)
                rightAction.onClick(view);
            dismiss();
        }
    }

    /**
     * Only non-empty values are written. On restore, missing keys read back as null and gravity
     * falls back to -99, which matches the unset state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(titleText))
            outState.putString("title", titleText);
        if (!TextUtils.isEmpty(contentText))
            outState.putString("content", contentText);
        if (!TextUtils.isEmpty(leftActionText))
            outState.putString("actionLeft", leftActionText);
        if (!TextUtils.isEmpty(rightActionText))
            outState.putString("actionRight", rightActionText);
        if (gravity != -99)
            outState.putInt("gravity", gravity);
    }

}
