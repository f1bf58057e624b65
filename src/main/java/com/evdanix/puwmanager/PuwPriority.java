/*
 * Named popup priority levels, each holding an int value; the setter changes that value for the
 * whole process, since each enum constant exists once.
 */
package com.evdanix.puwmanager;

/**
 * 弹窗优先级
 */

public enum PuwPriority {
    ORDER_ADD_ADDRESS(500), VERSION_UPDATE(1000), NEW_USER_FULI(2000), SKU_DOWN(3000), IMPORTANCE_NOTIFY(4000), FORMAL_CLASS_ALERT(5000), OPEN_LIVE_ALERT(6000), GOOD_REPUUTATION_APP_MARKET(7000), VIP_SHARE(8000), SUBJECT_SELECT(9000);
    private int mPriority;

    PuwPriority(int priority) {
        mPriority = priority;
    }

    public int getmPriority() {
        return mPriority;
    }

    public void setmPriority(int mPriority) {
        this.mPriority = mPriority;
    }
}
