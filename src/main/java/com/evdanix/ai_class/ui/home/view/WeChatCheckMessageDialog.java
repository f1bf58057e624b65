/*
 * A centered dialog on BaseDialogHelper with a close icon and a go_wechat_tv button, inflated from
 * the check-message layout. getInstance presets the cancel flags and gravity, callers chain
 * setActivity and setClickListener, and onActivityCreated binds both buttons to this class's
 * onClick. The close icon only dismisses; the go_wechat_tv button first forwards the clicked view
 * to the registered listener, if any, and then dismisses.
 */
package com.evdanix.ai_class.ui.home.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

public class WeChatCheckMessageDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private Activity mActivity;
    /**
     * Optional; when null, the go_wechat_tv button only dismisses the dialog.
     */
    private ClickListener mBtClickListener;

    /**
     * 获取实例
     */
    public static WeChatCheckMessageDialog getInstance() {
        // Presets passed to BaseDialogHelper: true for setCanceledBack, false for
        // setCanceledOnTouchOutside, and centered gravity.
        WeChatCheckMessageDialog dialog = new WeChatCheckMessageDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * 设置宿主Activity
     */
    public WeChatCheckMessageDialog setActivity(Activity mActivity) {
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_wechat_check_message_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in createView, where both button ids are looked
        // up.
        View view = getView();
        BindingClickHelper.bindClickDefault(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClickDefault(view.findViewById(R.id.go_wechat_tv), this);
    }

    public WeChatCheckMessageDialog setClickListener(ClickListener buttonClickListener) {
        this.mBtClickListener = buttonClickListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.go_wechat_tv) {
            // The listener receives the clicked view before dismiss() runs.
            if (mBtClickListener != null) {
                this.mBtClickListener.onClick(view);
            }
            dismiss();
        }

    }

    private void startWeChat(Activity activity) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("请先安装微信噢");
        }


    }

}
