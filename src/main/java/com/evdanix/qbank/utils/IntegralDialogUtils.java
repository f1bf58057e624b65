/*
 * Shows a VIP-only prompt. Its confirm button opens the points redemption dialog from the integral
 * export module. Its cancel button sends a consult broadcast when the user is logged in, and
 * otherwise just closes the dialog.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.evdanix.integral_export.IntegralAExportHelper;
import com.evdanix.integral_export.IntegralDialogCallback;
import com.evdanix.qbank.QbankResources;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.view.QbankDialog;
import com.tencent.mars.xlog.Log;

public class IntegralDialogUtils {

    public static void showIntegralRedeemDialog(Context context, FragmentManager childFragmentManager){
        String cancelText="";
        // Login state is read here to pick the cancel label and read again when cancel is pressed,
        // so the label and the action match only if login state doesn't change while the dialog is
        // open.
        if (QbankConfig.INSTANCE.isLogin()){
            cancelText = "点击咨询";
        }else {
            cancelText = "关闭";
        }

        Log.e("refreshVip", "积分兑换弹窗");
        new QbankDialog(context).setMessage("本项目只有VIP成员可以学习哈!")
                .setType(2)
                .setCancelText(cancelText)
                .setButtonColor(context.getResources().getColor(QbankResources.ColorRes2.qbank_color_main))
                .setConfirmText("积分兑换")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setConfirmListener(new QbankDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Log.e("refreshVip", "积分兑换");
                        // The callback passed is an empty anonymous implementation, so nothing
                        // here reacts to the redemption result.
                        IntegralAExportHelper.getInstance().redeemDialogShow(childFragmentManager, new IntegralDialogCallback() {

                        });
                    }

                    @Override
                    public void onCancel() {
                        if (QbankConfig.INSTANCE.isLogin()){
                            // Sends a QBANK_ACTION broadcast of type 3 with the position
                            // "c_guide_vip".
                            QbankBroadcastHelper.sendConsultIntent("c_guide_vip");
                        }
                    }
                }).show();
    }
}
