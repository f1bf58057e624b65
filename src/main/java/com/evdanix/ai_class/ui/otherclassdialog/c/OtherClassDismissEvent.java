/*
 * Event with no data, posted before the selected class's screen opens.
 */
package com.evdanix.ai_class.ui.otherclassdialog.c;

/**
 * @Description 点击item后发送的事件
 **/
public class OtherClassDismissEvent {
    public OtherClassDismissEvent() {
    }
}
