/*
 * Class notice entry. A click always posts a MyServiceEvent with its code on the default EventBus,
 * and its key lets a hide list from the service data remove it.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class ClassNoticeItem extends ServiceItem {
    @Override
    public String getTitle() {
        return "班级公告";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_bjgg;
    }

    @Override
    public void onClick(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(6684752));
    }

    @Override
    public String getKey() {
        return "class_notice";
    }
}
