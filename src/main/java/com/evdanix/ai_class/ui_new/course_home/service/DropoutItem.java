/*
 * Dropout entry whose click is chosen from status and subState, both filled in by
 * ServiceItemFactory from the service data.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

public class DropoutItem extends StatusServiceItem {
    @Override
    public String getTitle() {
        return "休学申请";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_xxsq;
    }

    @Override
    public void onClick(Context context) {
        // Status 0 always toasts. Otherwise subState 0 or 3 posts the event, subState 1 toasts the
        // reason, and any other subState, e.g. 2, does nothing.
        if (getStatus() == 0 || getSubState() == 0 || getSubState() == 3) {
            if (getStatus() == 0) {
                if (CommonUtils2.isValidString(getMessage())) {
                    ToastUtils.showToast(getMessage());
                } else {
                    ToastUtils.showToast(getText(AiClassR.StringRes2.ai_class_not_open));
                }
            } else {
                EventBus.getDefault().post(new MyServiceEvent(6684688));
            }
        } else if (getSubState() == 1) {
            // getMessage falls back to a resource string when the reason is empty.
            ToastUtils.showToast(getMessage());
        }
    }

    @Override
    public String getKey() {
        return "dropout";
    }
}
