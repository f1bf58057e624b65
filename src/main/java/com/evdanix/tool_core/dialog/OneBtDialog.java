/*
 * Shows a one-button dialog with a title, a body and an action label, each keeping the layout's
 * own text when empty. onActivityCreated restores these values from the saved Bundle, writes them
 * into the views and routes the tv_action click to onClick. onClick calls actionListener if
 * present and then dismisses. onSaveInstanceState writes the values back under the same keys that
 * onActivityCreated reads.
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

public class OneBtDialog extends BaseDialogHelper implements ClickListener{
    private ClickListener actionListener;
    private TextView contentView;
    /*标题*/
    private String title;
    private TextView titleView;
    /*正文*/
    private String content;
    /**
     * -99 marks that no gravity was chosen; while it holds, the body keeps the layout's gravity.
     */
    private int gravity = -99;
    /*动作1*/
    private String action;
    private TextView actionView;


    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_one_bt, viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation each field is replaced from the Bundle; a key skipped on save comes back
        // as null, and null text is skipped below just like empty text.
        if (savedInstanceState!=null){
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            action = savedInstanceState.getString("action");
            // The default -99 matches the unset marker, so a dialog saved without gravity restores
            // as unset.
            gravity = savedInstanceState.getInt("gravity", -99);
        }
        final View view = getView();
        titleView =(TextView)view.findViewById(R.id.tv_title);
        contentView = (TextView)view.findViewById(R.id.tv_content);
        actionView = (TextView)view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(action)){
            actionView.setText(action);
        }
        // For example, a gravity of Gravity.CENTER centres the body text; -99 leaves it alone.
        if (gravity!=-99){
            contentView.setGravity(gravity);
        }
        BindingClickHelper.bindClickDefault(actionView,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only tv_action is bound here, so any other id falls through without dismissing.
        if (i == R.id.tv_action) {
            if (actionListener != null)
                actionListener.onClick(v);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written, so they restore as null rather than as an empty string.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)){
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(action)){
            outState.putString("action", action);
        }
        if (gravity!=-99){
            outState.putInt("gravity", gravity);
        }
    }
}
