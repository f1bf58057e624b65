/*
 * It routes special-area broadcasts by action string after logging the action. The question-bank
 * action opens the answer page with a parameter map built from a serialized paper bean. The video
 * action fills a UserVideoInfo for the chosen course and dispatches playback. The picture action
 * opens the ShareSDK one-key share panel for an image, and the shop action opens the book shop for
 * the current SKU. An action matching none of the four does nothing beyond the log line.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.specialarea.config.TopicConfig;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.Logger;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.ActionDispatcher;

import java.util.HashMap;

/**
 * 特训专区 广播
 */

public class SAReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        Logger.debug("SAReceiver - "+action);
        if ("com.evdanix.specialarea.intent_qbank".equals(action)){
            // The extra is cast to AsBean, which supplies the state, paper number and paper name,
            // while the other keys receive fixed values such as -1, an empty string or null.
            SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean ast= (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean) intent.getSerializableExtra("special_area_extra_qbank");
            HashMap map =new HashMap();
            map.put("source",5);
            map.put("state",ast.getPagerState());
            map.put("id",ast.getPaperNumber());
            map.put("userPaperId","");
            map.put("examId",-1);
            map.put("mockType",-1);
            map.put("classId",-1);
            map.put("classInfo",null);
            map.put("classifyId",null);
            map.put("examGameEndTime",-1);
            map.put("paperName",ast.getParamD());
            map.put("workClass",-1);
            QbankTransferHelper.toAnswerPage(map);
        }else if ("com.evdanix.specialarea.intent_video".equals(action)){
            SpecialVideoAndQuestionBean.AppCourseDtosBean app= (SpecialVideoAndQuestionBean.AppCourseDtosBean) intent.getSerializableExtra("special_area_extra_video");
            UserVideoInfo info=new UserVideoInfo();
            // The video module receives the logged-in user's id and password together with the SKU
            // choices below.
            info.setUserId(SsxLoginHelper.getUserId());
            info.setPassword(SsxLoginHelper.getUserPassword());
            // App type is compared as the string "8": that app plays under the virtual SKU, while
            // rskuId below keeps the real current SKU in every case.
            if ("8".equals(AppConfig.getInstance().getAppType())) {
                info.setSkuId(SsxPreferences.getCurrentVirtualSku(context));
            }else {
                info.setSkuId(SsxPreferences.getCurrentSku(context));
            }
            info.setRskuId(SsxPreferences.getCurrentSku(context));
            info.setCourseId(app.getId());
            // The action is the package name followed by ".video", and the same string is passed
            // again to gotoVideoPlay.
            info.setBroadCastAction(context.getPackageName()+".video");
            info.setVipUser(SsxLoginHelper.isVipForSku(context));
            info.setLoginOfDownload(true);
            info.setIsAllowDownload(true);
            info.setShowChapterName(true);
            info.setDicCodeId(-1);
            // A VIP user, or any user when the topic type is 0, gets true, while a non-VIP user
            // under topic type 1 gets false.
            if (info.isVipUser() || TopicConfig.getTopicType()==0){
                info.setDeleteBaoban(true);
            }else {
                info.setDeleteBaoban(false);
            }
            info.setWebViewType(1);
            info.setDeleteXiaoNeng(false);
            // The intent opens the course list screen before playback.
            info.setIsToListActivity(1);//1是先跳列表画面
            ActionDispatcher.getInstance().gotoVideoPlay(info,0,info.getBroadCastAction());
        }else if ("com.evdanix.specialarea.intent_share_picture".equals(action)){
            // The path is final so that the share callback below can reuse it.
            final String sharePicturePath=intent.getStringExtra("special_area_extra_share_picture_path");
            // 分享
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(sharePicturePath);
            // ShareSDK calls this once the user has chosen a platform.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // QQ and QZone have their text, title and title link cleared so that they
                    // receive only the picture, while other platforms keep the default content
                    // along with the image set above.
                    if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(sharePicturePath);
                    } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(sharePicturePath);
                    }
                }
            });
// 启动分享GUI
            oks.show(context);
        }else if ("com.evdanix.specialarea.intent_go_shop".equals(action)){
            // The int SKU becomes a string by appending an empty string.
            SsxLoginHelper.openBookShop(context,SsxPreferences.getCurrentSku(context)+"");
        }
    }
}
