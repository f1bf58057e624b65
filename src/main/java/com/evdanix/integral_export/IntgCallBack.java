/*
 * Implemented by the host app and registered through IntgHelper.init. It lets the points module
 * read the current SKU, class names, menu ids and WeChat app id, and ask the host to switch SKU or
 * home tab. It also lets the module open host screens and mini programs and query three boolean
 * isContain flags.
 */
package com.evdanix.integral_export;

import android.content.Context;

public interface IntgCallBack {

    /**
     * 获取当前的skuid
     */
    int getSkuId();

    /**
     * 更新其他主app当前班级id
     * @param classId
     */
    void changeSku(int classId);

    /**
     * 根据当前班级id获取班级名称
     * @param classId
     */
    String getSkuName(int classId);

    void setHomeTab(int tabIndex);

    void showHomeContent();

    /**
     * 其他主app更新个人积分信息通知
     */
    void UpdateUserState();

    /**
     * 由开发主app传入微信appid
     */
    String getWxAppId();
    /**
     * 获取当前APP的menuId
     */
    int getMenuId(int index);

    /**
     * 跳转课堂
     */
    void jumpDuiaStudyRoomProgram(Context context);

    /**
     * 跳转PK中心
     */
    void jumpIntegralTkPkProgram(Context context);

    /**
     * 跳转小程序
     * @param wxAppId
     */
    void jumpWXProgram(Context context, String wxAppId);

    /**
     * 跳转昵称修改页
     */
    void jumpToChangeNickActivity(Context context);

    /**
     * 跳转用户信息页
     */
    void jumpToUserInfoActivity(Context context);

    boolean isContainSP();
    boolean isContainTK();
    boolean isContainGkt();
}
