/*
 * Shows up to three expiry tips in a centered dialog that closes when the acknowledge view is
 * tapped. A caller gets an instance from newInstance and passes the texts to setExpireTips.
 * onActivityCreated later reads those fields to fill the layout, so the tips must be set before
 * the view is built or they will not appear. Each tip is shown only when
 * CommonUtils2.isValidString accepts its text, and is set to GONE otherwise.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

/**
 * 班期过期弹窗
 */

public class ClassExpireDateDialog extends BaseDialogHelper {

    /**
     * Plain fields that onActivityCreated reads once; changing them after the view is built does
     * not update the shown text.
     */
    private String firstTip, secondTip, classNameTip;

    /**
     * Passes true to setCanceledBack and setCanceledOnTouchOutside, and centers the window with
     * Gravity.CENTER.
     */
    public static ClassExpireDateDialog newInstance() {
        ClassExpireDateDialog dialog = new ClassExpireDateDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setExpireTips(String firstTip, String secondTip, String classNameTip) {
        this.firstTip = firstTip;
        this.secondTip = secondTip;
        this.classNameTip = classNameTip;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_expire_date_layout, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        LinearLayout llTip1 = rootView.findViewById(R.id.ll_expire_1);
        LinearLayout llTip2 = rootView.findViewById(R.id.ll_expire_2);
        TextView tvTip1 = rootView.findViewById(R.id.tv_expire_1);
        TextView tvTip2 = rootView.findViewById(R.id.tv_expire_2);
        TextView tvTipName = rootView.findViewById(R.id.tv_class_name_no);
        TextView tvKnow = rootView.findViewById(R.id.tv_know);

        // GONE rather than INVISIBLE, so a row without text takes no space in the layout.
        if (CommonUtils2.isValidString(firstTip)) {
            llTip1.setVisibility(View.VISIBLE);
            tvTip1.setText(firstTip);
        } else {
            llTip1.setVisibility(View.GONE);
        }

        if (CommonUtils2.isValidString(secondTip)) {
            llTip2.setVisibility(View.VISIBLE);
            tvTip2.setText(secondTip);
        } else {
            llTip2.setVisibility(View.GONE);
        }

        // The class-name line is shown or hidden on the TextView itself, not on a wrapping row
        // like the two tips.
        if (CommonUtils2.isValidString(classNameTip)) {
            tvTipName.setVisibility(View.VISIBLE);
            tvTipName.setText(classNameTip);
        } else {
            tvTipName.setVisibility(View.GONE);
        }

        // Tapping tv_know only calls dismiss(); nothing is reported back to the caller.
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
