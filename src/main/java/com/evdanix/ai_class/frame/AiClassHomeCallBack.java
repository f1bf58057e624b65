/*
 * Adds home-screen operations, such as its ad position and display flags, to the basic callbacks.
 */
package com.evdanix.ai_class.frame;

public interface AiClassHomeCallBack extends AiBasicsCallBack {

    int getClassListAdPosition();
    void setUserAdminRole();

    void getUserBirthdayByNet();

    void handleClassHomeTip();

    boolean isSkuHasBaoban();
    boolean isAdapterFirstItemBgWrite();
    boolean isClassFragmentShow();

}
