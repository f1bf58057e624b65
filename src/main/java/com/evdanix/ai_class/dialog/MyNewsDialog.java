/*
 * Shows a two-button prompt whose confirm tap is announced through EventBusHelper instead of a
 * listener. The setup matches the device-check dialog: centered, a white rounded card set in code,
 * a bold title, and both buttons routed to onClick. Cancel dismisses the dialog. Confirm posts a
 * new EventMyNewsDialog through postStickyEvent and does not call dismiss().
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
import com.evdanix.ai_class.event.EventMyNewsDialog;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

public class MyNewsDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    public static MyNewsDialog newInstance() {
        // Passes true to setCanceledBack and false to setCanceledOnTouchOutside, and centers the
        // window.
        MyNewsDialog deviceCheckDialog = new MyNewsDialog();
        deviceCheckDialog.setCanceledBack(true);
        deviceCheckDialog.setCanceledOnTouchOutside(false);
        deviceCheckDialog.setGravity(Gravity.CENTER);
        return deviceCheckDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_mynews, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        //背景
        RelativeLayout rlContentLayout = rootView.findViewById(R.id.rl_content_layout);
        rlContentLayout.setBackground(CommonUtils2.createStrokedRoundDrawable(8, 0, R.color.cl_ffffff, R.color.cl_ffffff));

        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvOk = rootView.findViewById(R.id.tv_ok);
        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        // Fake bold thickens the title's strokes when drawn, without a bold typeface.
        mTvTitle.getPaint().setFakeBoldText(true);

        BindingClickHelper.bindClickDefault(tvCancel, this);
        BindingClickHelper.bindClickDefault(tvOk, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // A new event object is built on each tap, so repeated taps post repeated events while
            // the dialog stays open.
            EventBusHelper.postStickyEvent(new EventMyNewsDialog());
        }
    }

}
