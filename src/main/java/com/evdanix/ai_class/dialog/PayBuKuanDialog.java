/*
 * Shows a payment prompt with fixed text, an action view and a close icon. newInstance passes
 * false to both cancel setters and centers the window, so inside this class only the two bound
 * views call dismiss(). The action tap calls the optional listener and then dismisses; the close
 * tap only dismisses. No text is set in code, so everything shown comes from the inflated layout.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class PayBuKuanDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private ActivityCallbacks.ClickListener actionListener ;

    public static PayBuKuanDialog newInstance() {
        PayBuKuanDialog instance = new PayBuKuanDialog();
        instance.setCanceledBack(false);
        instance.setCanceledOnTouchOutside(false);
        instance.setGravity(Gravity.CENTER);
        return instance;
    }

    /**
     * Returns this so it can be chained after newInstance(); with a null listener, the action tap
     * still dismisses.
     */
    public PayBuKuanDialog setActionListener(ActivityCallbacks.ClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId() ;
        if (id == R.id.tv_action){
            if (actionListener != null){
                actionListener.onClick(view);
            }
            dismiss();
        }else if (id == R.id.iv_close){
            dismiss();
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_pay_bukuan, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        View ivClose = rootView.findViewById(R.id.iv_close);
        BindingClickHelper.bindClickDefault(ivClose, this);
        View tvAction = rootView.findViewById(R.id.tv_action);
        BindingClickHelper.bindClickDefault(tvAction, this);
    }
}
