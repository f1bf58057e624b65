/*
 * Asks the user to confirm or cancel a device check and passes the choice to a caller-supplied
 * OnDeviceCheckListener. newInstance configures the dialog and createView inflates its layout.
 * onActivityCreated styles the card and routes both buttons to this class's onClick, which uses
 * the clicked view's id to call onConfirm or onCancel. Neither button calls dismiss() here, so
 * closing the dialog after a choice is left to the listener.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

/**
 * 设备检查提示框
 */

public class DeviceCheckDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * May be null; onClick checks it, so a tap with no listener set does nothing. Set it with
     * setCheckListener before a button can be tapped.
     */
    private OnDeviceCheckListener checkListener;

    public static DeviceCheckDialog newInstance() {
        DeviceCheckDialog deviceCheckDialog = new DeviceCheckDialog();
        deviceCheckDialog.setCanceledBack(true);
        // Back and outside touch get different settings: true for setCanceledBack, false for
        // setCanceledOnTouchOutside.
        deviceCheckDialog.setCanceledOnTouchOutside(false);
        deviceCheckDialog.setGravity(Gravity.CENTER);
        return deviceCheckDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_device_check, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        //背景
        RelativeLayout rlContentLayout = rootView.findViewById(R.id.rl_content_layout);
        // Replaces the card background in code with a drawable built by CommonUtils2, passing the
        // same white colour resource for both colour arguments.
        rlContentLayout.setBackground(CommonUtils2.createStrokedRoundDrawable(8, 0, R.color.cl_ffffff, R.color.cl_ffffff));

        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvOk = rootView.findViewById(R.id.tv_ok);
        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        // Fake bold thickens the title's strokes when drawn, without needing a bold typeface.
        mTvTitle.getPaint().setFakeBoldText(true);

        // Both buttons go to this object's onClick, which tells them apart by view id.
        BindingClickHelper.bindClickDefault(tvCancel, this);
        BindingClickHelper.bindClickDefault(tvOk, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            if (checkListener != null) {
                checkListener.onCancel();
            }
        } else if (id == R.id.tv_ok) {
            if (checkListener != null) {
                checkListener.onConfirm();
            }
        }
    }

    public void setCheckListener(OnDeviceCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Callback pair for the two buttons; each method is called once per tap, and only when a
     * listener is set.
     */
    public interface OnDeviceCheckListener {

        void onConfirm();

        void onCancel();
    }

}
