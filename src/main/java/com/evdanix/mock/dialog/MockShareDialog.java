/*
 * Shows a centred share prompt that the back key and outside touches cannot close, and hands its
 * data on to the full share panel. The caller passes the activity, exam bean and mode through
 * setParams before showing it. The close icon only dismisses the prompt. The share button
 * dismisses the prompt and opens ShareDialog with those same three values, unchanged, on the same
 * fragment manager.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.mock.R;

/**
 * 功能：
 * <p>
 * 模拟分享提示框
 */
public class MockShareDialog extends BaseDialogHelper {

    /**
     * Set only through setParams and never written to instance state, so after the fragment is
     * recreated these are null or zero; ShareDialog then dismisses itself because activity or exam
     * is null.
     */
    OpenMockExamBean openMockExam;
    int mode;
    Activity activity;

    public static MockShareDialog newInstance() {
        MockShareDialog dialog = new MockShareDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Must be called before the dialog is shown. It returns this so it can be chained after
     * newInstance().
     */
    public MockShareDialog setParams(Activity activity, OpenMockExamBean openMockExam, int mode) {
        this.openMockExam = openMockExam;
        this.mode = mode;
        this.activity = activity;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mock_dialog_mock_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }

        });

        BindingClickHelper.bindClick(view.findViewById(R.id.tv_share), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is dismissed before the next dialog is shown, so only one of the two
                // is on screen at a time.
                dismiss();
                ShareDialog dialog = ShareDialog
                        .newInstance()
                        .setParams(activity, openMockExam, mode);
                // Passes a width of 1f to the base helper before showing the bottom share panel.
                dialog.setWidth(1f);
                dialog.show(getFragmentManager(), "");

            }
        });
    }
}
