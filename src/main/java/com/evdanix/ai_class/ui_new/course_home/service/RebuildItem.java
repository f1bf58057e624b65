/*
 * Rebuild entry whose click depends on status and subState, both copied in by ServiceItemFactory.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

public class RebuildItem extends StatusServiceItem {
    @Override
    public String getTitle() {
        return "自主重修";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_cxbj;
    }

    @Override
    public void onClick(Context context) {
        if (getStatus() == 0) {
            if (CommonUtils2.isValidString(getMessage())) {
                // Status 0 shows the reason as a short toast, or the not-open text.
                ToastUtils.showShort(getMessage());
            } else {
                ToastUtils.showToast(getText(AiClassR.StringRes2.ai_class_not_open));
            }
        } else {
            // SubState 0 or 1 posts one MyServiceEvent code and subState 4 posts another. Any
            // other subState, e.g. 2 or 3, does nothing.
            if (getSubState() == 1 || getSubState() == 0) {
                EventBus.getDefault().post(new MyServiceEvent(6684704));
            } else if (getSubState() == 4) {
                EventBus.getDefault().post(new MyServiceEvent(6684705));
            }
        }
    }

    @Override
    public String getKey() {
        return "rebuild";
    }
}
