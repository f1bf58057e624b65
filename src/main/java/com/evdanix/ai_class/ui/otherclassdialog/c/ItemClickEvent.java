/*
 * Payload posted when a row is tapped: the chosen entry and the page tag of the list it came from.
 * Subscribers compare that tag with their own so they ignore taps from the other tab.
 */
package com.evdanix.ai_class.ui.otherclassdialog.c;

import com.evdanix.ai_class.entity.OtherClassBean;

/**
 * @Description item点击事件，携带被点击的item
 **/
public class ItemClickEvent {
    private OtherClassBean classBean;
    private int pageTag;

    public ItemClickEvent(OtherClassBean classBean, int pageTag) {
        this.classBean = classBean;
        this.pageTag = pageTag;
    }

    public OtherClassBean getClassBean() {
        return classBean;
    }

    public int getPageTag() {
        return pageTag;
    }
}
