/*
 * Close-class entry. With status 0 a click toasts the reason; otherwise it posts a MyServiceEvent.
 * ServiceItemFactory fills its status and reason but leaves subState at 0.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;
import com.evdanix.tool_core.helper.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CloseClassItem extends StatusServiceItem {
    @Override
    public String getTitle() {
        return "关闭班级";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_gbbj;
    }

    @Override
    public void onClick(Context context) {
        if (getStatus() == 0) {
            // An empty reason still shows text, because getMessage falls back to a resource
            // string.
            ToastUtils.showToast(getMessage());
        } else {
            EventBus.getDefault().post(new MyServiceEvent(6684736));
        }
    }

    @Override
    public String getKey() {
        return "close_class";
    }
}
