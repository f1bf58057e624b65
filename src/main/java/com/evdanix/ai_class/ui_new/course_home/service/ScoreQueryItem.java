/*
 * Score query entry. It carries status fields, but ServiceItemFactory never fills them, and a
 * click always posts a MyServiceEvent on the default EventBus.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class ScoreQueryItem extends StatusServiceItem {
    @Override
    public String getTitle() {
        return "成绩查询";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_cjcx;
    }

    @Override
    public void onClick(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(6684928));
    }

    @Override
    public String getKey() {
        return "queryResult";
    }
}
