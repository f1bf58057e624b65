/*
 * A progress dialog on BaseDialogHelper that shows an optional message in a layout with a text
 * view. The setters for back and outside-touch cancelling only store their flags, which are
 * applied in onActivityCreated, so they must be called before that runs to take effect. The
 * message is kept across recreation under the "title" key.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

public class ProgressDialog extends BaseDialogHelper {

    private String message;
    private boolean canceledBack;
    private boolean canceledOnTouchOutside = true;
    private TextView messageView;

    public ProgressDialog() {
        setAnimations(R.style.progressDialogAnim);
    }


    /**
     * Returns this for chaining; an empty or null message leaves the layout's own text in place.
     */
    public ProgressDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setBackCancelable(boolean canceled) {
        this.canceledBack = canceled;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceled) {
        this.canceledOnTouchOutside = canceled;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_tool_core_progressbar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored bundle without "title", as saved for an empty message, sets message to null.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("title");
        }

        messageView = (TextView) getView().findViewById(R.id.tv_show);
        setCanceledBack(canceledBack);
        // Calls the parent version directly, because the override here only stores the flag.
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        setGravity(Gravity.CENTER);
        setWidth(1.0f);
        setDimEnabled(false);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message)) {
            outState.putString("title", message);
        }
    }
}
