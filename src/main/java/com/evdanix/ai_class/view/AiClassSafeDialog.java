/*
 * Shows a dialog with a title, a message, an upper and a lower action button and a close area,
 * configured through chained setters before it is displayed. newInstance applies the cancel and
 * gravity options, the setters only store fields, and onActivityCreated reads those fields, or the
 * values restored from the saved Bundle, to fill the inflated layout and bind clicks. Each button
 * click runs its optional listener and then dismisses, while the close area just dismisses. Texts
 * and the two flags are written to the Bundle in onSaveInstanceState but the listeners are not, so
 * restored state brings back the content without the callbacks.
 */
package com.evdanix.ai_class.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class AiClassSafeDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * Static factory that applies the back-key and outside-touch cancel options and the window
     * gravity through the inherited setters; the content setters are then chained on the returned
     * instance.
     */
    public static AiClassSafeDialog newInstance(boolean isCanceledBack, boolean isCanceledOnTouchOutside, int gravity) {
        AiClassSafeDialog dialog = new AiClassSafeDialog();
        dialog.setCanceledBack(isCanceledBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    /**
     * Display texts; a null or empty value leaves the text defined in the layout in place.
     */
    private String title;
    private String content;
    private String actionUp;
    private String actionDown;
    private boolean hideActionDown;
    /**
     * Called just before the dialog dismisses itself; when null, the matching button only
     * dismisses.
     */
    private ActivityCallbacks.ClickListener actionUpListener;
    private ActivityCallbacks.ClickListener actionDownListener;
    /**
     * 为了改为课堂的皮
     */
    private boolean classTheme;

    /**
     * Each setter stores its value and returns this for chaining; the values are only read in
     * onActivityCreated, so they must be set before the view is created to show up.
     */
    public AiClassSafeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AiClassSafeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AiClassSafeDialog setActionUp(String actionUp) {
        this.actionUp = actionUp;
        return this;
    }

    public AiClassSafeDialog setActionDown(String actionDown) {
        this.actionDown = actionDown;
        return this;
    }

    public AiClassSafeDialog setActionUpListener(ActivityCallbacks.ClickListener actionUpListener) {
        this.actionUpListener = actionUpListener;
        return this;
    }

    public AiClassSafeDialog setActionDownListener(ActivityCallbacks.ClickListener actionDownListener) {
        this.actionDownListener = actionDownListener;
        return this;
    }

    public AiClassSafeDialog setHideActionDown(boolean hideActionDown) {
        this.hideActionDown = hideActionDown;
        return this;
    }

    public AiClassSafeDialog setClassTheme(boolean classTheme) {
        this.classTheme = classTheme;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_class_safe, container, false);
    }

    /**
     * Restoring from savedInstanceState overwrites whatever the setters stored; absent string keys
     * come back as null and both booleans default to false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionUp = savedInstanceState.getString("actionUp");
            actionDown = savedInstanceState.getString("actionDown");
            hideActionDown = savedInstanceState.getBoolean("hide", false);
            classTheme = savedInstanceState.getBoolean("isClassTheme", false);
        }
        // getView returns the view built by createView, which has to exist at this point for the
        // lookups below.
        View rootView = getView();

        // Visibility is set in both branches, so the lower button follows hideActionDown whatever
        // the layout itself declares.
        if (hideActionDown) {
            rootView.findViewById(AiClassR.IdRes2.tv_action_down).setVisibility(View.GONE);
        } else {
            rootView.findViewById(AiClassR.IdRes2.tv_action_down).setVisibility(View.VISIBLE);
        }
        //findview
        TextView tv_title = rootView.findViewById(AiClassR.IdRes2.tv_title);
        TextView tv_content = rootView.findViewById(AiClassR.IdRes2.tv_content);
        TextView tv_action_up = rootView.findViewById(AiClassR.IdRes2.tv_action_up);
        TextView tv_action_down = rootView.findViewById(AiClassR.IdRes2.tv_action_down);
        ImageView iv_close = rootView.findViewById(AiClassR.IdRes2.iv_close);
        //set
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        // Texts are applied only when non-empty, so an empty string from a setter keeps the
        // layout's default label.
        if (!TextUtils.isEmpty(actionUp)) {
            tv_action_up.setText(actionUp);
        }
        if (!TextUtils.isEmpty(actionDown)) {
            tv_action_down.setText(actionDown);
        }
        // The class theme swaps the close icon and gives the visible buttons the gradient
        // background and the same text color; with the flag off the layout's own styling stays.
        if (classTheme) {
            iv_close.setImageResource(AiClassR.DrawableRes2.ai_v488_ic_class_theme_close);
            tv_action_up.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_class_gradient_22);
            tv_action_up.setTextColor(ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_604830));
            // The lower button is left unstyled when hidden, since it is GONE anyway.
            if (!hideActionDown) {
                tv_action_down.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_class_gradient_22);
                tv_action_down.setTextColor(ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_604830));
            }
        }

        //listener
        BindingClickHelper.bindClickDefault(rootView.findViewById(AiClassR.IdRes2.tv_action_up), this);
        BindingClickHelper.bindClickDefault(rootView.findViewById(AiClassR.IdRes2.tv_action_down), this);
        // The close click target is the v_close view, not the iv_close image whose icon is themed
        // above.
        BindingClickHelper.bindClickDefault(rootView.findViewById(AiClassR.IdRes2.v_close), this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatch is by view id, so the ids tested here must match those bound in
        // onActivityCreated.
        if (i == AiClassR.IdRes2.tv_action_up) {
            if (actionUpListener != null) {
                actionUpListener.onClick(v);
            }
            // The listener runs before dismiss, so it still sees the dialog shown; dismiss happens
            // whether or not a listener was set.
            dismiss();

        } else if (i == AiClassR.IdRes2.tv_action_down) {
            if (actionDownListener != null) {
                actionDownListener.onClick(v);
            }
            dismiss();

        } else if (i == AiClassR.IdRes2.v_close) {
            dismiss();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Empty texts are skipped, which matches the restore side: a missing key reads back as
        // null and TextUtils.isEmpty treats null and "" alike, so the layout default is kept
        // either way.
        if (!TextUtils.isEmpty(title)) {
            savedInstanceState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            savedInstanceState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionUp)) {
            savedInstanceState.putString("actionUp", actionUp);
        }
        if (!TextUtils.isEmpty(actionDown)) {
            savedInstanceState.putString("actionDown", actionDown);
        }
        // Both flags are always written, under the keys "hide" and "isClassTheme" that
        // onActivityCreated reads back.
        savedInstanceState.putBoolean("hide", hideActionDown);
        savedInstanceState.putBoolean("isClassTheme", classTheme);
    }
}
