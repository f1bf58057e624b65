/*
 * Shows one of the AI class dialogs, chosen by a dialog type, and reports the click to analytics.
 * showAiClassDialog is the entry point. It does nothing unless the first class type is 1. Type 2
 * then opens the protocol-signing dialog, and type 1 opens either a leave notice or the exam
 * safeguard dialog. Every dialog built here calls PuwManager forbidShow right after show and
 * allowShow from its dismiss listener, so other popups stay blocked while one of these is open.
 * The boolean result tells the caller whether a dialog was shown.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.dialog.OneBtTitleDialog;
import com.evdanix.ai_class.view.AiClassSafeDialog;
import com.evdanix.ai_class.view.AiTwoBtTitleContentDialog;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.UmengEvents;

/**
 * AI的对话框统一控制器
 */

public class AiClassDialogHelper {

    /*
     * 根据班级类型和弹窗类型显示协议或保险对话框
     * @param dialogType 1：保险 2：协议
     * */
    public static boolean showAiClassDialog(final Context context,
                                            final long currentProductId,
                                            final long classId,
                                            final long userId,
                                            int leaveStatus,
                                            int isBuySafeGuard,
                                            int firstClassType,
                                            int dialogType,
                                            FragmentManager manager
                                            ){
        // Any first class type other than 1 shows nothing and returns false.
        if(firstClassType != 1){
            return false;
        }

        if(dialogType == 2){
            //显示签订协议
            AiTwoBtTitleContentDialog dialog = AiTwoBtTitleContentDialog
                    .newInstance(true, false, Gravity.CENTER);
            // Re-enables the popup manager however the dialog closes, balancing the forbidShow
            // call made after show.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PuwManager.getInstance().allowShow();
                        }
                    });
            dialog.setGravity(Gravity.CENTER);
            dialog
                    .setTitle(context.getString(AiClassR.StringRes.ai_class_dialog_protocol))
                    .setContent(context.getString(AiClassR.StringRes.ai_class_dialog_protocol_content))
                    .setActionLeft(context.getString(AiClassR.StringRes.ai_class_dialog_no_sign))
                    .setActionRight(context.getString(AiClassR.StringRes.ai_class_dialog_sign))
                    .setRightColor(AiClassR.ColorRes2.cl_e1bb69)
                    .setRightListener(new ActivityCallbacks.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ids are passed as decimal strings, so product 12, class 34 and user
                            // 56 become "12", "34" and "56". The left action gets no listener
                            // here, so it only closes the dialog.
                            WapJumpHelper.openClassOrderWeb(context, currentProductId  + "", classId + "", userId  +"");
                        }
                    })
                    .show(manager, null);
            // Blocks other popups while this dialog is up; the dismiss listener above restores
            // them.
            PuwManager.getInstance().forbidShow();
            UmengEvents.reportSurePassDealClick();
            return true;
        }
        // Once this branch is reached it always returns true, whichever of its two dialogs
        // appears.
        if(dialogType == 1){
            //显示保险
            if (leaveStatus == 3) {
                //休学中
                showOneButtonDialog("休学申请中", "知道了", manager);
            } else {
                // A leave status of 3 takes the branch above instead. Any other status opens the
                // safeguard dialog, with an isBuySafeGuard value of 1 mapped to true.
                showSafeGuardDialog(context, (isBuySafeGuard == 1), currentProductId, classId, userId, manager);
            }
            UmengEvents.reportInsuranceDealClick();
            return true;
        }
        // Dialog types other than 1 and 2 show nothing.
        return false;
    }


    /**
     * Single-button notice whose title and button text come from the caller; the button is given
     * no listener here.
     */
    private static void showOneButtonDialog(String title, String buttonTitle, FragmentManager manager){
        OneBtTitleDialog dialog = OneBtTitleDialog
                .newInstance(true, true, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PuwManager.getInstance().allowShow();
                    }
                });
        dialog
                .setTitle(title)
                .setAction(buttonTitle)
                .show(manager, null);
        PuwManager.getInstance().forbidShow();
    }


    private static void showSafeGuardDialog(final Context context, boolean canOperate,
                                            final long currentProductId,
                                            final long classId,
                                            final long userId, FragmentManager manager){
        AiClassSafeDialog dialog = AiClassSafeDialog
                .newInstance(true, false, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PuwManager.getInstance().allowShow();
                    }
                });
        dialog
                .setTitle("考试保障服务")
                .setContent(context.getString(AiClassR.StringRes.ai_class_dialog_baoxian_content))
                .setActionUp("选考期")
                .setActionDown("休学")
                .setHideActionDown(true)
                .setClassTheme(true)
                .setActionUpListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The upper action opens the insurance video page, using the same
                        // string-formatted ids as the protocol dialog.
                        WapJumpHelper.openInsuranceVideo(context, currentProductId + "", classId + "", userId + "");
                    }
                })
                .setActionDownListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast narrows the long product id to int, which keeps only its low 32
                        // bits; the page type is the fixed value 3.
                        WapJumpHelper.openStudyPageByType(context, 3, (int) currentProductId, userId);
                    }
                })
                .show(manager, null);
        PuwManager.getInstance().forbidShow();
    }

}
