/*
 * Shows a title and a single action button. onActivityCreated restores title and action from the
 * Bundle, sets the non-empty ones on tv_title and tv_action, and sends the button click to
 * onClick. onClick runs actionListener when one is present and then closes the dialog.
 * onSaveInstanceState stores the two strings under "title" and "action".
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class OneBtTitleDialog extends BaseDialogHelper implements ClickListener {

    private ClickListener actionListener;
    /*标题*/
    private String title;
    private TextView titleView;
    /*动作1*/
    private String action;
    private TextView actionView;


    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_one_bt_title, viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys absent from the Bundle read back as null, and null, like empty, keeps the layout
        // text.
        if (savedInstanceState!=null){
            title = savedInstanceState.getString("title");
            action = savedInstanceState.getString("action");
        }
        final View view = getView();
        titleView =(TextView)view.findViewById(R.id.tv_title);
        actionView = (TextView)view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(action)){
            actionView.setText(action);
        }
        BindingClickHelper.bindClickDefault(actionView,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_action) {
            // The listener runs before dismiss, so it sees the dialog while it is still open.
            if (actionListener != null)
                actionListener.onClick(v);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty strings are stored; the listener is not put in the Bundle.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(action)){
            outState.putString("action", action);
        }
    }
}
