/*
 * Shows a one-button dialog with an optional title and action label, set through chained setters
 * before it is shown. When it is created, non-empty title and action strings replace the layout's
 * default texts. Tapping the action view calls the optional listener and then dismisses the
 * dialog. Title and action are written to the saved-state bundle and read back after recreation.
 * The listener is not saved, so a recreated dialog only dismisses when tapped.
 */
package com.evdanix.mock.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.mock.R;

public class OneBtTitleDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * Optional and not kept across recreation; when null, a tap only closes the dialog.
     */
    private ActivityCallbacks.ClickListener clickListener;

    private String title;
    private String action;
    private TextView titleView;
    private TextView actionView;

    public static OneBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public OneBtTitleDialog setClickListener(ActivityCallbacks.ClickListener clickListener) {
        this.clickListener = clickListener;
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
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mock_dialog_one_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved bundle overrides anything the setters stored. A key that was never saved reads
        // back as null, which the empty checks below treat as "keep the layout text".
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            action = savedInstanceState.getString("action");
        }

        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        actionView = view.findViewById(R.id.tv_action);
        // Null or empty strings leave the text defined in the layout untouched.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }
        // The dialog itself is the click handler, so onClick has to filter by view id.
        BindingClickHelper.bindClickDefault(actionView, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            // The listener runs before dismiss, so it still sees the dialog attached.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are stored, which matches the restore step that skips null values.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }
}
