/*
 * Points-center entry. ServiceItemFactory disables it unless isSkuHasJF is true for the class's
 * sku id, and a click posts a MyServiceEvent with its code on the default EventBus.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class IntegralCenterItem extends ServiceItem {
    @Override
    public String getTitle() {
        return "积分中心";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v512_ic_course_service_jfzx;
    }

    @Override
    public void onClick(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(6684944));
    }

    @Override
    public String getKey() {
        return "integral_center";
    }
}
