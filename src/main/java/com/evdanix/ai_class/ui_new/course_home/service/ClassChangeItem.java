/*
 * Class-change entry whose click depends on the status that ServiceItemFactory copies from the
 * service data. Status 0 shows a toast with the reason or a not-open text; any other status posts
 * a MyServiceEvent.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import android.content.Context;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.event.MyServiceEvent;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

public class ClassChangeItem extends StatusServiceItem {

    /** Whether the class offers the privilege upgrade (set by the class home from proUp params). */
    private boolean proUp;

    public void setProUp(boolean proUp) {
        this.proUp = proUp;
    }

    public boolean isProUp() {
        return proUp;
    }

    @Override
    public String getTitle() {
        return "自主转班";
    }

    @Override
    public int getIconRes() {
        return AiClassR.DrawableRes2.ai_v510_ic_course_service_zbsq;
    }

    @Override
    public void onClick(Context context) {
        // getMessage already substitutes a resource string for an empty reason before this check.
        if (getStatus() == 0) {
            if (CommonUtils2.isValidString(getMessage())) {
                ToastUtils.showToast(getMessage());
            } else {
                ToastUtils.showToast(getText(AiClassR.StringRes2.ai_class_not_open));
            }
        } else {
            // Any non-zero status posts the event; subState is not checked here.
            EventBus.getDefault().post(new MyServiceEvent(6684720));
        }

    }

    @Override
    public String getKey() {
        return "change";
    }
}
