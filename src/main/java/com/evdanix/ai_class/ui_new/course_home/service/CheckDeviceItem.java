/*
 * Device-check entry in the course service list. A click posts a MyServiceEvent with its code on
 * the default EventBus, and ServiceItemFactory adds it only when the frame helper enables the
 * class check.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class CheckDeviceItem extends ServiceItem {
    @Override
    public String getTitle() {
        return "设备检测";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_sbjc;
    }

    @Override
    public void onClick(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(6684816));
    }

    @Override
    public String getKey() {
        return "check";
    }
}
