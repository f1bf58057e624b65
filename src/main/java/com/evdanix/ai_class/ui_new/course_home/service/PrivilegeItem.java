/*
 * Privilege entry with a title, icon and key. A click posts a MyServiceEvent with its code on the
 * default EventBus and needs no state from the service data.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class PrivilegeItem extends ServiceItem {
    @Override
    public String getTitle() {
        return "专属特权";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v518_ic_service_privilege;
    }

    @Override
    public void onClick(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(6684960));
    }

    @Override
    public String getKey() {
        return "exclusive_privilege";
    }
}
