package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * Posted on EventBus when the new-user welfare poster is tapped; carries the Xiaoneng id.
 */
public class OnClickNewUserWelfareEvent {
    private final String xiaoNeng;

    public OnClickNewUserWelfareEvent(String xiaoNeng) {
        this.xiaoNeng = xiaoNeng;
    }

    public String getXiaoNeng() {
        return xiaoNeng;
    }
}
