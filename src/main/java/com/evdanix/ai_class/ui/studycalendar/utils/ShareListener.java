/*
 * PunchCardShare calls onSuccess with the saved JPEG's path, otherwise onFailure.
 */
package com.evdanix.ai_class.ui.studycalendar.utils;

/**
 * 打卡分享图片生成结果回调
 */
public interface ShareListener {
    void onSuccess(String picPath);
    void onFailure();

}
