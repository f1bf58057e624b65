package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * One beginner-welfare entry of /duiaApp/beginnerWelfare: the poster picture and the Xiaoneng
 * consult id behind it.
 */
public class NewUserWelfare {
    private String picUrl;
    private String xiaoNeng;

    public String getPicUrl() {
        return picUrl;
    }

    public String getXiaoNeng() {
        return xiaoNeng;
    }
}
