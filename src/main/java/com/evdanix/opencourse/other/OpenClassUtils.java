/*
 * Static helpers for the open-course screens. Two methods turn an OpenClassesEntity into
 * PlayParams and start the live or recorded player, two reshape class lists for display, and one
 * fetches share content and opens a share sheet. The player launchers read login data from
 * UserSession at call time and, when a related SKU id and name are given, set SKU actions based on
 * purchase and the course config. groupByDate inserts a header only where the date changes between
 * neighbours, so it expects date-ordered input. shareCourse reports progress and its Rx
 * subscription through the optional DisposableCallback.
 */
package com.evdanix.opencourse.other;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.user.UserSession;
import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.library.share.selfshare.ShareLauncher;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.opencourse.OpenCourseManager;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.api.OpenCourseRequests;
import com.evdanix.opencourse.model.ShareContentEntity;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenClassUtils {

    /**
     * Builds live-room parameters from the entity and the session, starts the live player, then
     * reports an analytics event with "公开课" and "1". oriId and oriName describe a related SKU and
     * are used only when oriId is non-zero and isValidString accepts oriName.
     */
    public static void enterLiveRoom(OpenClassesEntity entity, long oriId, String oriName) {
        PlayParams param = new PlayParams();
        param.isLogin = UserSession.isLogin();
        param.setAction(1);
        // The id goes through a string to an int, so an id outside the int range makes
        // Integer.parseInt throw.
        param.classID = Integer.parseInt("" + entity.getId());
        // Operator company 1 selects action 64 and the cc live id; any other value selects action
        // 32 and the entity's live id.
        if (1 == entity.getOperatorCompany()) {
            param.setAction(64);
            param.liveId = entity.getCcliveId();
        } else {
            param.setAction(32);
            param.liveId = entity.getLiveId();
        }

        // User fields, including the password, are filled only for a logged-in session and are
        // left unset here otherwise.
        if (UserSession.isLogin()) {
            param.picUrl = UserSession.getAvatarUrl();
            param.username = UserSession.getUsername();
            param.userID = (int) UserSession.getUserId();
            param.userPassWord = UserSession.getPassword();
        }
        param.title = entity.getTitle();

        // Action 512 is set for a logged-in user who has purchased this SKU. When 512 is not
        // present afterwards and the course config enables the SKU, action 2048 is set instead.
        if (oriId != 0 && CommonUtils2.isValidString(oriName)) {
            //关联sku设置
            param.skuID = (int) oriId;
            param.skuName = oriName;
            if (param.isLogin && UserSession.isSkuPurchased(oriId)) {
                param.setAction(512);
            }

            if (!param.containAction(512)) {//未解锁 sku
                if (OpenCourseManager.getInstance().getConfig().isSkuEnabled(oriId)) {//sku可解锁
                    param.setAction(2048);
                }
            }
        }

        //其它参数
        param.id = (int) entity.getId();
        param.courseId = entity.getId();
        param.teacherName = entity.getTeacherName();
        param.teacherId = entity.getAuthorityUserId() + "";
        param.paperId = entity.getPaperId();
        // Start and end times share the formatted start date, so each becomes a string of the form
        // yyyy-MM-dd, a space, and the entity's time text.
        String startDate = DateUtils2.formatWithPattern(entity.getStartDate(), "yyyy-MM-dd");
        param.accruteStartTime = startDate + " " + entity.getStartTime();
        param.accruteendTime = startDate + " " + entity.getEndTime();

        PlayLauncher.startLive(param);

        //友盟统计
        UmengEvents.reportEnterOpenclassLiving("公开课", "1");
    }

    /**
     * Same flow as enterLiveRoom for a recording, with three differences: it starts the record
     * player, reports "2" instead of "1", and copies the raw start and end times rather than
     * date-prefixed ones.
     */
    public static void enterReplayRoom(OpenClassesEntity entity, long oriId, String oriName) {
        PlayParams param = new PlayParams();
        param.isLogin = UserSession.isLogin();
        // Actions 4 and 1024 are set up front, and the operator company then sets 64 or 32 as in
        // the live case.
        param.setAction(4, 1024);
        param.classID = Integer.parseInt("" + entity.getId());
        param.id = (int) entity.getId();
        param.startTime = entity.getStartTime();
        param.endTime = entity.getEndTime();
        // For operator company 1, the play URL field holds the cc live id and the record room and
        // cc playback ids go into the cc fields. Otherwise the record room id is the play URL and
        // the live id is used as the chat id.
        if (1 == entity.getOperatorCompany()) {
            param.setAction(64);
            param.vodPlayUrl = entity.getCcliveId();
            param.vodccLiveId = entity.getRecordRoomId();//cc直播间id
            param.vodccRecordId = entity.getCcPlaybackId();//cc回放id
        } else {
            param.setAction(32);
            param.vodPlayUrl = entity.getRecordRoomId();
            param.vodPostChatID = entity.getLiveId();
        }

        // Unlike the live path, no password is passed here.
        if (UserSession.isLogin()) {
            param.picUrl = UserSession.getAvatarUrl();
            param.username = UserSession.getUsername();
            param.userID = (int) UserSession.getUserId();
        }

        param.title = entity.getTitle();
        param.courseId = entity.getId();
        param.teacherId = entity.getAuthorityUserId();
        param.paperId = entity.getPaperId();
        // Same SKU rule as the live path: 512 for a purchased SKU, otherwise 2048 when the config
        // enables it.
        if (oriId != 0 && CommonUtils2.isValidString(oriName)) {
            //关联sku设置
            param.skuID = (int) oriId;
            param.skuName = oriName;
            if (param.isLogin && UserSession.isSkuPurchased(oriId)) {
                param.setAction(512);
            }

            if (!param.containAction(512)) {//未解锁 sku
                if (OpenCourseManager.getInstance().getConfig().isSkuEnabled(oriId)) {//sku可解锁
                    param.setAction(2048);
                }
            }
        }
        param.teacherName = entity.getTeacherName();

        PlayLauncher.startRecord(param);

        //友盟统计
        UmengEvents.reportEnterOpenclassLiving("公开课", "2");
    }

    /**
     * Flattens classes into a list for sectioned display, placing a date string before the first
     * class of each run of equal dates. For example, classes c1, c2, c3 on days A, A, B produce
     * [text of A, c1, c2, text of B, c3]. An empty list gives an empty result, and a null list
     * throws NullPointerException.
     */
    public static List<Object> groupByDate(List<OpenClassesEntity> datas) {
        List<Object> result = new ArrayList<>();
        String curDateText = null;
        for (OpenClassesEntity data : datas) {
            String dateText = DateUtils2.formatMillisWithPattern(data.getStartDate(), "MM月dd日");
            // A header is inserted only when the date text differs from the previous one, so
            // unsorted input with the same date in two places gets that header twice.
            if (TextUtils.isEmpty(curDateText) || !curDateText.equals(dateText)) {
                curDateText = dateText;
                result.add(dateText);
            }
            result.add(data);
        }
        return result;
    }

    /**
     * Splits classes by getStates() into living (1), upcoming (0) and replay (2). It returns
     * living, then upcoming, then replay, each sorted ascending by start date and, on equal dates,
     * by start time. Classes with any other state value are left out of the result.
     */
    public static List<OpenClassesEntity> sortByState(List<OpenClassesEntity> datas) {
        List<OpenClassesEntity> result = new ArrayList<>();
        List<OpenClassesEntity> living = new ArrayList<>();
        List<OpenClassesEntity> will = new ArrayList<>();
        List<OpenClassesEntity> replay = new ArrayList<>();
        for (OpenClassesEntity data : datas) {
            switch (data.getStates()) {
                case 1:
                    living.add(data);
                    break;
                case 2:
                    replay.add(data);
                    break;
                case 0:
                    will.add(data);
                    break;
            }
        }
        // Equal start dates fall back to comparing the values parseHourMinuteToSeconds returns for
        // the start times. Integer.compare and Long.compare need API level 19 (KITKAT), so older
        // devices take the manual branches instead.
        Comparator startTimesComparator = new Comparator<OpenClassesEntity>() {
            @Override
            public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                //先比较开始时间，再比较开课时间
                if (o1.getStartDate() == o2.getStartDate()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        return Integer.compare(DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()), DateUtils2.parseHourMinuteToSeconds(o2.getStartTime()));
                    } else {
                        return (DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()) - DateUtils2.parseHourMinuteToSeconds(o2.getStartTime()));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        return Long.compare(o1.getStartDate(), o2.getStartDate());
                    } else {
                        return o1.getStartDate() == o2.getStartDate() //如果相等
                                ? 0 //就返回0
                                : o1.getStartDate() - o2.getStartDate() > 0 //如果不等，继续判断大小判断
                                ? 1 //大于返回一个大于0的值
                                : -1;// 返回一个小于0的值
                    }
                }
            }
        };
        if (living.size() > 0) {
            Collections.sort(living, startTimesComparator);
            result.addAll(living);
        }
        if (will.size() > 0) {
            Collections.sort(will, startTimesComparator);
            result.addAll(will);
        }
        // Replays use a comparator with the same ascending rule, so the earliest-dated replay
        // comes first.
        if (replay.size() > 0) {
            Collections.sort(replay, new Comparator<OpenClassesEntity>() {
                @Override
                public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                    //先比较开始时间，再比较开课时间
                    if (o1.getStartDate() == o2.getStartDate()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            return Integer.compare(DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()), DateUtils2.parseHourMinuteToSeconds(o2.getStartTime()));
                        } else {
                            return (DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()) - DateUtils2.parseHourMinuteToSeconds(o2.getStartTime()));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            return Long.compare(o1.getStartDate(), o2.getStartDate());
                        } else {
                            return o1.getStartDate() == o2.getStartDate() //如果相等
                                    ? 0 //就返回0
                                    : o1.getStartDate() - o2.getStartDate() > 0 //如果不等，继续判断大小判断
                                    ? 1 //大于返回一个大于0的值
                                    : -1;// 返回一个小于0的值
                        }
                    }
                }
            });
            result.addAll(replay);
        }

        return result;
    }

    /**
     * 分享
     */
    public static void shareCourse(final Context context, final DisposableCallback callback) {
        // Shows progress, requests share content with argument 8, and opens a share sheet for
        // WeChat friends, WeChat Moments, Weibo and QQ when a usable link comes back. Each failure
        // path hides progress and shows a not-supported toast.
        if (callback != null) {
            callback.showSubscribing();
        }
        OpenCourseRequests.loadShareList(8, new BaseObserver() {
            @Override
            protected void onSuccess(Object t) {
                // The untyped payload is cast to ShareContentEntity before use.
                showShare((ShareContentEntity) t);
            }

            protected void showShare(final ShareContentEntity shareContent) {
                if (callback != null) {
                    callback.hideSubscribing();
                }
                if (shareContent != null) {
                    String TxContent = "";//分享内容
                    String TxLink = "";//分享链接
                    String weiboContent = "";//微博分享内容
                    String weiboLink = "";//微博分享链接

                    // The server's share link is used only when getUserOriLink() returns 0.
                    // Otherwise TxLink keeps its initial value, and isValidString decides below
                    // whether sharing is offered.
                    if (shareContent.getUserOriLink() == 0) {
                        TxLink = shareContent.getTxLink();
                    }
                    TxContent = shareContent.getTxContent();
                    weiboContent = shareContent.getWeiboContent();

                    // Weibo falls back to TxLink when no separate Weibo link passes isValidString.
                    if (CommonUtils2.isValidString(shareContent.getWeiboLink())) {
                        weiboLink = shareContent.getWeiboLink();
                    } else {
                        weiboLink = TxLink;
                    }
                    // Final copies are needed because the anonymous callback below captures them.
                    final String txContent = TxContent;
                    final String sinaContent = weiboContent;
                    final String sinaUrl = weiboLink;
                    if (CommonUtils2.isValidString(TxLink)) {
                        List<SharePlatform> platforms = new ArrayList<SharePlatform>();
                        platforms.add(new SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null));
                        platforms.add(new SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null));
                        platforms.add(new SharePlatform("微博", PlatformIcons.WEIBO, SinaWeibo.NAME, null));
                        platforms.add(new SharePlatform("QQ", PlatformIcons.QQ, QQ.NAME, null));
                        ShareLauncher.launch(context, new ShareBuilder()
                                .withTitle(shareContent.getTxTitle())
                                .withContentText(TxContent)
                                .withImgUrl(shareContent.getTxUrl())
                                .withShareUrl(TxLink)
                                .withPlatforms(platforms)
                                .withLauncherResId(R.drawable.oci_v3_0_ic_share_launcher)
                                .withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        // A background thread waits 3000 ms and then calls
                                        // completeTasks with the user id, 4 and -1; if the sleep
                                        // is interrupted, the call is made at once. It starts for
                                        // each chosen platform before the platform-specific
                                        // changes.
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(3000);
                                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                }
                                            }
                                        }.start();
                                        // Moments uses txContent as both title and text. Weibo
                                        // gets an empty URL with its link appended straight to the
                                        // text, so content C and link L give "CL" with no
                                        // separator. Other platforms keep the builder's title,
                                        // text, image and URL.
                                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            paramsToShare.setTitle(txContent);
                                            paramsToShare.setText(txContent);
                                        } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                            paramsToShare.setUrl("");
                                            paramsToShare.setText(sinaContent + sinaUrl);

                                        }
                                    }
                                }));
                    } else {
                        ToastUtils.showToast("暂不支持分享");
                    }
                } else {
                    ToastUtils.showToast("暂不支持分享");
                }
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if (callback != null) {
                    callback.hideSubscribing();
                }
                ToastUtils.showToast("暂不支持分享");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.hideSubscribing();
                }
                ToastUtils.showToast("暂不支持分享");
            }

            // The subscription is handed to the callback so its owner can dispose of the request.
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (callback != null) {
                    callback.addDisposable(d);
                }
            }
        });


    }

}
