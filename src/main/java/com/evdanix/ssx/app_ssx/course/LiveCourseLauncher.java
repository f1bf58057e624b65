/*
 * Turns a public-class record into player launch parameters and starts the player. startLive hands
 * them to PlayLauncher.startLive and startPlayback hands them to PlayLauncher.startRecord, and
 * both then report the course entry to the server through reportCourseEntry. Each parameter set
 * comes from three places: the bean itself, the logged-in user from SsxLoginHelper, and the
 * current SKU from SsxPreferences and SkuManager. Extra action flags depend on whether the user
 * owns that SKU and on the online config. openCourseDetail instead passes the bean as JSON to the
 * detail screen.
 */
package com.evdanix.ssx.app_ssx.course;

import android.content.Context;
import android.content.Intent;

import com.evdanix.config.CommonUtils2;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.google.gson.Gson;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.schedulers.Schedulers;

/**
 * Description: 公开课直播及回放启动类
 * <br/>
 */

public class LiveCourseLauncher {
    /**
     * Flags accumulate through setAction and are never cleared. Order matters only where a later
     * step reads them back: the 512 check near the end relies on the SKU-ownership test having
     * already run.
     */
    public static void startLive(Context context, PublicClassBean bean){
        PlayParams params = new PlayParams();
        params.isLogin = SsxLoginHelper.isLoggedIn();
        // Flags 1 and 1024 are set up front for every live launch; startPlayback uses 4 in place
        // of 1, with the same 1024.
        params.setAction(1, 1024);

        params.classID = (int) bean.getId();
        // Operator company 1 adds flag 64 and any other value adds 32; the live id is copied the
        // same way in both branches.
        if (bean.getOperatorCompany() == 1) {//CC直播
            params.setAction(64);
            params.liveId = bean.getLiveId();
        } else {
            params.setAction(32);
            params.liveId = bean.getLiveId();
        }
        // User fields are filled only when logged in and a user entity exists; otherwise they keep
        // their PlayParams defaults.
        UserInfoEntity entity = SsxLoginHelper.getUserInfo();
        if (SsxLoginHelper.isLoggedIn() && entity != null) {//已经登录
            params.picUrl = entity.getPicUrl();
            params.username = entity.getUsername();
            params.userID = entity.getId();
            params.userPassWord = entity.getPassword();
            params.studentId = entity.getStudentId();
        }
        params.title = bean.getTitle();
        //尽量传入正确准确的skuid和skuname
        params.skuID = SsxPreferences.getCurrentSku(context);
        // Stays blank when SkuManager has no bean for the current SKU.
        params.skuName = "";
        BigMainBean mainBean = SkuManager.getInstance().getCurrentSkuBean(context);
        if (mainBean != null) {
            params.skuName = mainBean.getSkuName();
        }
        // Flag 512 is set only for a logged-in user whose account holds the current SKU, which is
        // read again from preferences and widened to long for hasSku.
        if (UserInfoHelper.getInstance().isLogin() && UserInfoHelper.getInstance().hasSku((long)SsxPreferences.getCurrentSku(context))) {
            params.setAction(512);
        }
        // Online config key xnType equal to the string "1" forces flag 2048; a missing or
        // different value leaves the decision to the check below.
        if("1".equals(OnlineConfigManager.getInstance().getConfigParams(context,"xnType"))){
            params.setAction(2048);
        }
        params.id = (int) bean.getId();
        params.courseId = bean.getId();
        params.teacherName = bean.getTeacherName();
        params.teacherId = bean.getAuthorityUserId();
        params.paperId = bean.getPaperId();

        // A second route to 2048: users without flag 512 get it when CommonUtils2.isXnEnabled is
        // true. If xnType already set it, this adds nothing.
        if (!params.containAction(512) && CommonUtils2.isXnEnabled(context)) {
            params.setAction(2048);
        }
        PlayLauncher.startLive(params);
        reportCourseEntry(context, (int) bean.getId());
    }

    /**
     * Same construction as startLive, except for the playback flag, the start and end times, and
     * the recorded-video source fields, which are chosen by operator company.
     */
    public static void startPlayback(Context context, PublicClassBean bean){
        PlayParams params = new PlayParams();
        params.isLogin = SsxLoginHelper.isLoggedIn();
        params.setAction(4, 1024);
        params.classID = (int) bean.getId();
        params.id = (int) bean.getId();
        params.startTime = bean.getStartTime();
        params.endTime = bean.getEndTime();
        // For company 1 the play URL is the cclive id and the record id is the playback id.
        // Otherwise the record room id becomes the play URL and the cclive id goes to
        // vodPostChatID.
        if (bean.getOperatorCompany() == 1) {//CC直播
            params.vodPlayUrl = bean.getCcliveId();
            params.vodccRecordId = bean.getCcPlaybackId();
            params.setAction(64);
        } else {
            params.vodPlayUrl = bean.getRecordRoomId();
            params.vodPostChatID = bean.getCcliveId();
            params.setAction(32);
        }
        UserInfoEntity entity = SsxLoginHelper.getUserInfo();
        if (SsxLoginHelper.isLoggedIn() && entity != null) {//已经登录
            params.picUrl = entity.getPicUrl();
            params.username = entity.getUsername();
            params.userID = entity.getId();
            params.userPassWord = entity.getPassword();
            params.studentId = entity.getStudentId();
        }
        params.title = bean.getTitle();
        //尽量传入正确准确的skuid和skuname
        params.skuID =SsxPreferences.getCurrentSku(context);
        params.skuName = "";
        BigMainBean mainBean = SkuManager.getInstance().getCurrentSkuBean(context);
        if (mainBean != null) {
            params.skuName = mainBean.getSkuName();
        }
        if (UserInfoHelper.getInstance().isLogin() && UserInfoHelper.getInstance().hasSku((long)SsxPreferences.getCurrentSku(context))) {
            params.setAction(512);
        }
        if("1".equals(OnlineConfigManager.getInstance().getConfigParams(context,"xnType"))){
            params.setAction(2048);
        }
        params.id = (int) bean.getId();
        params.courseId = bean.getId();
        params.teacherName = bean.getTeacherName();
        params.teacherId = bean.getAuthorityUserId();
        params.paperId = bean.getPaperId();

        if (!params.containAction(512) && CommonUtils2.isXnEnabled(context)) {
            params.setAction(2048);
        }
        PlayLauncher.startRecord(params);

        reportCourseEntry(context, (int) bean.getId());
    }

    /**
     * Fire-and-forget: the request is subscribed on the io scheduler, the success body is ignored
     * and nothing goes back to the caller. Playback has already been started by the time this
     * runs, so the report does not hold it up.
     */
    private static void  reportCourseEntry(Context context, int courseId) {
        KeTangApiClient.getInstance()
                .getApi()
                .setLiveRecord((long) SsxLoginHelper.getUserId(), SsxPreferences.getCurrentSku(context), courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<KeTangHttpResult<String>>(
                        result -> {
                            // 上报结果无需处理
                        }
                ));
    }


    public static void openCourseDetail(Context context, PublicClassBean bean) {
        Intent intent = new Intent(context, OpenCourseDetailActivity.class);
        Gson g = new Gson();
        // The whole bean travels as a JSON string under the extra "open_course", so the detail
        // screen receives a string rather than a Parcelable.
        intent.putExtra("open_course", g.toJson(bean));
        context.startActivity(intent);
    }


}
