/*
 * Shows a title with a single action button that reports its tap and then closes. Callers set the
 * title, button label and listener through chained setters on an instance from newInstance.
 * onActivityCreated restores the two strings from a saved Bundle when present, applies the
 * non-empty ones to the views, and binds only the action view to onClick. onSaveInstanceState
 * stores the same two strings under the keys read back on restore.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class OneBtTitleDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private TextView titleView;
    private TextView actionView;

    private String title;
    private String action;

    /**
     * May be null, in which case the action tap just dismisses. It is not saved with the strings.
     */
    private ActivityCallbacks.ClickListener actionListener ;

    /**
     * All three settings come from the caller; gravity takes a Gravity constant.
     */
    public static OneBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog instance = new OneBtTitleDialog();
        instance.setCanceledBack(canceledBack);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);
        instance.setGravity(gravity);
        return instance;
    }

    public OneBtTitleDialog setActionListener(ActivityCallbacks.ClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public OneBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OneBtTitleDialog setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_one_bt_title, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored values take precedence over fields set earlier; absent keys come back as null
        // and leave the layout text in place.
        if (savedInstanceState != null) {
            // 重建时恢复数据
            title = savedInstanceState.getString("title");
            action = savedInstanceState.getString("action");
        }

        View rootView = getView();
        titleView = rootView.findViewById(R.id.tv_title);
        actionView = rootView.findViewById(R.id.tv_action);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }

        // Only the action view is bound, so onClick sees no other id and no close icon is wired.
        BindingClickHelper.bindClickDefault(actionView, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_action) {
            if (actionListener != null){
                actionListener.onClick(view);
            }
            // dismiss() follows the listener call, so the listener runs before dismissal is
            // requested.
            dismiss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存数据
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }
}
