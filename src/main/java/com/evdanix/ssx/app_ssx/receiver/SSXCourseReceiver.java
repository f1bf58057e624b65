/*
 * It handles course push broadcasts in two stages. Three named actions are handled first and each
 * returns. Those actions start login for the current SKU, post a NamePair carrying the tab index
 * and notice text on EventBus, or post a SwitchTabEvent. Any other intent is dispatched on the
 * COURSE_EVENT_TYPE int inside the COURSE_BUNDLE_NAME bundle. Type 1 opens a live class or its
 * playback from JSON, type 3 opens goods detail by SKU id, and type 4 handles a banner ad from
 * JSON.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.common.CommonUtils2;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.holder.NamePair;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

/**
 * 课程推送广播
 *
 */
public class SSXCourseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //登录与未登录的点击事件处理
        Bundle bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME");
        // The bundle is read before the action checks because the notice action also takes its
        // data from it.
        if (intent.getAction() != null && intent.getAction().equals("COURSE_LOGIN_ACTION")) {
            // The SKU id is narrowed to int for the login helper.
            SsxLoginHelper.startLoginWithSku(context, (int) CommonUtils2.getSkuId(context), "live_index", "c_goods_list");
            return;
        } else if (intent.getAction() != null && intent.getAction().equals("COURSE_NOTICE_ACTION")) {
            if (bundle != null) {
                // The empty-string defaults keep null out of the NamePair when a key is missing.
                String index = bundle.getString("COURSE_TAB_INDEX", "");
                String content = bundle.getString("COURSE_NOTICE_CONTENT", "");
                EventBus.getDefault().post(new NamePair(index, content));
            }
            return;
        } else if (intent.getAction() != null && intent.getAction().equals("COURSE_GO_STUDY_ACTION")) {
            EventBus.getDefault().post(new SwitchTabEvent(1, 0));
            return;
        }

        // Event dispatch needs the bundle, so without it nothing happens.
        if (bundle == null) {
            return;
        }
        // A missing type reads as 0, which matches no case.
        int type = bundle.getInt("COURSE_EVENT_TYPE");
        switch (type) {
            case 1://前往直播或回看
                String liveEventBean = bundle.getString("COURSE_LIVE_EVENT");
                Type type1 = new TypeToken<PublicClassBean>() {
                }.getType();
                PublicClassBean clicEvent = new GsonBuilder().create().fromJson(liveEventBean, type1);
                if (clicEvent != null) {
                    // State 1 starts the live stream and state 2 plays the recording, while any
                    // other state, or a null from unparseable JSON, does nothing.
                    if (clicEvent.getStates() == 1) {
                        LiveCourseLauncher.startLive(context, clicEvent);
                    } else if (clicEvent.getStates() == 2) {
                        LiveCourseLauncher.startPlayback(context, clicEvent);

                    }
                }
                break;
            case 3://详情界面

                int skuId = bundle.getInt("COURSE_JUMP_DETAIL");
                // The int id is turned into a string for the web jump, with goods_list as the
                // source.
                WapJumpUtils.jumpToGoodsDetail(context, skuId + "", "goods_list");//商品详情

                break;
            case 4:
                //点击宣传图跳转至一些活动
                String advertising = bundle.getString("COURSE_JUMP_BANNER");
                Type advertisingType = new TypeToken<AdvertisingVo>() {
                }.getType();
                AdvertisingVo advertisingVo = new GsonBuilder().create().fromJson(advertising, advertisingType);
                if (advertisingVo != null) {
                    BannerAdvertising.handleAdClick(context, advertisingVo);
                }
                break;
        }
    }
}
