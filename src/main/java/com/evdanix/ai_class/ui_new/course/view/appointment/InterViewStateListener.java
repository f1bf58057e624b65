/*
 * Callback that hands a loaded interview state bean to a class screen.
 */
package com.evdanix.ai_class.ui_new.course.view.appointment;

import com.evdanix.ai_class.entity.ClassInterViewBean;

public interface InterViewStateListener {
    void onInterViewState(ClassInterViewBean interViewBean);
}
