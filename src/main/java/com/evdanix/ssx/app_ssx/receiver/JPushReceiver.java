/*
 * Handles JPush broadcasts in two ways. When a notification arrives, its JSON extras become a
 * JpushMessageEntity stored through the notice DAO. When the user opens a notification, the extras
 * are parsed again and the "type" value picks where to go. Most of those branches first start
 * SSXMainActivity when isAppOnTop reports the app is not in the foreground, then open the target,
 * so the target sits above the main screen. Extras that throw while being routed, and extras with
 * an unknown type but a "ccRoomId" key, go to openLiveClass. openLiveClass starts a live class
 * only if the current time of day falls inside the pushed HH:mm window; otherwise it opens the
 * main activity.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.helper.LiveUtils;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.Logger;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pay.freelogin.WapJumpUtils;

/**
 * 极光推送的接收器
 */

public class JPushReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;
    private int notifyId = 1;
    String logTag = JPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Logger.debug("[MyReceiver] onReceive - " + intent.getAction());
        if (notificationManager == null) {
            // Fetched on the first broadcast this instance receives and kept in the field for
            // later calls.
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // An opened notification is routed only when the "cn.jpush.android.EXTRA" string is
        // non-empty; a missing bundle or empty extras leaves nothing to route.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.error("[MyReceiver] 用户点击打开了通知");
            if (bundle != null) {
                String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extrasStr)) {
                    handleNotificationExtras(context, extrasStr);
                }
            } else {
                Logger.error("[MyReceiver] 用户点击打开了通知");
            }
        }

        // An arriving notification is recorded, not shown here; the system notification id is kept
        // with the entity together with isShow set to false.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())
                && bundle != null) {
            String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(extrasStr)) {
                int notificationId = bundle
                        .getInt("cn.jpush.android.NOTIFICATION_ID");
                try {
                    JSONObject jsonObject = new JSONObject(extrasStr);
                    // optInt gives 0 when "id" is absent, so every message without an id is stored
                    // under id 0.
                    int msgId = jsonObject.optInt("id");
                    String msgType = jsonObject.optString("my_msg_type", "");
                    // 过滤本地通知
                    if ("local_notification".equalsIgnoreCase(msgType)) {
                        // Returning here skips the database write entirely for local
                        // notifications.
                        return;
                    }
                    JpushMessageEntityDao jpushMessageEntityDao = NoticeManager.getInstance().getDao(context);
                    JpushMessageEntity listMsg = new JpushMessageEntity();
                    listMsg.setNotificationId(notificationId);
                    listMsg.setIsShow(false);
                    listMsg.setId((long) msgId);
                    listMsg.setEndTime(jsonObject.optLong("endTime"));
                    listMsg.setImage(jsonObject.optString("image"));
                    listMsg.setTitle(jsonObject.optString("title"));
                    // getString throws when "content" is missing, and Integer.valueOf throws for a
                    // non-numeric "type" such as "pin_tuan_1" or an empty string. Either way the
                    // catch below drops the message without storing it.
                    listMsg.setTypeContent(jsonObject.getString("content"));
                    listMsg.setType(Integer.valueOf(jsonObject.optString("type")));
                    // createTime is the moment the device received the push, not a time taken from
                    // the payload.
                    listMsg.setCreateTime(System.currentTimeMillis());
                    // Runs only after every field is set, so a failed parse above never leaves a
                    // partly filled row.
                    jpushMessageEntityDao.insertOrReplace(listMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the destination for a tapped notification from the "type" string; keys other than
     * "type" are read with opt methods and default to 0 or "". Because getString("type") throws
     * when "type" is absent, such a payload drops into the catch and is handed to openLiveClass.
     */
    private void handleNotificationExtras(Context context, String extrasStr) {
        try {
            if (TextUtils.isEmpty(extrasStr)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(extrasStr);
            int sku = jsonObject.optInt("sku");
            String content = jsonObject.optString("content");
            String type = jsonObject.getString("type");
            String title = jsonObject.optString("title");
            String image = jsonObject.optString("image");
            int id = jsonObject.optInt("id");
            Logger.debug("[MyReceiver] onReceive - , extras: " + jsonObject.toString());
            // Every pin_tuan type only brings up SSXMainActivity. CLEAR_TOP removes any screens
            // stacked above an existing main activity instance.
            if ("pin_tuan_1".equals(type) ||
                    "pin_tuan_2".equals(type) ||
                    "pin_tuan_3".equals(type) ||
                    "pin_tuan_4".equals(type) ||
                    "pin_tuan_5".equals(type)) {
                //拼团 消息通知 中类型
                Intent intent = new Intent(context, SSXMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if ("3".equals(type)) {
                //商品详情
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())
                        ) {
                    // The two calls differ only in the last flag, which is the inverse of
                    // isAppOnTop, so the goods page is told whether the app was in the background.
                    if (isAppOnTop(context))
                        WapJumpUtils.jumpToGoodsDetail(context, content, "other", AppConfig.getInstance().getAppSku(), JPushReceiver.class.getSimpleName(), false);
                    else
                        WapJumpUtils.jumpToGoodsDetail(context, content, "other", AppConfig.getInstance().getAppSku(), JPushReceiver.class.getSimpleName(), true);

                }
            } else if ("4".equals(type)) {
                // content only decides whether the call happens; the book shop opens for the
                // stored current sku, not for anything in content.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())
                        ) {
                    SsxLoginHelper.openBookShop(context, SsxPreferences.getCurrentSku(context) + "");
                }
            } else if ("1".equals(type)) {
                //web
                if (!isAppOnTop(context)) {
                    // The main activity is started first so that the routed web page opens on top
                    // of it rather than alone.
                    Intent intent = new Intent(context, SSXMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                // Type 1 identifies the page only by htmlID (the payload id); type 2 below also
                // passes content as htmlUrl.
                ARouter.getInstance().build("/ssx/web/WebMessageShowActivity").withString("title", title)
                        .withInt("htmlID", id).withInt("sku", sku).withString("imgurl", image)
                        .withString("msgType", type).withBoolean("showConsult", true).navigation();

            } else if ("2".equals(type)) {
                if (!isAppOnTop(context)) {
                    Intent intent = new Intent(context, SSXMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                //web
                ARouter.getInstance().build("/ssx/web/WebMessageShowActivity").withString("title", title)
                        .withInt("htmlID", id).withString("htmlUrl", content).withInt("sku", sku)
                        .withBoolean("showConsult", true).withString("imgurl", image).withString("msgType", type)
                        .navigation();
            } else if ("5".equals(type)) {
                if (!isAppOnTop(context)) {
                    Intent intent = new Intent(context, SSXMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                // An empty xnType is treated as "1", so only an explicit online value of "3"
                // selects the wx_c_xn_message scene.
                String xnType = OnlineConfigManager.getInstance().getConfig(context, "xnType");
                if ("3".equals(TextUtils.isEmpty(xnType) ? "1" : xnType)) {
                    SsxLoginHelper.openChatWithCurrentSku(context, "other", "wx_c_xn_message");
                } else {
                    SsxLoginHelper.openChatWithCurrentSku(context, "other", "c_xn_message");
                }
            } else if ("6".equals(type)) {
                if (!isAppOnTop(context)) {
                    Intent intent = new Intent(context, SSXMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                // For type 6, content is passed straight through as the book detail argument.
                WapJumpUtils.jumpToBookDetail(context, content, "other");
            } else if ("8".equals(type)) {
                // For type 8, content is a scheme string that MessageNavigator interprets.
                MessageNavigator.handleSchemeAction(context,content);
            } else if ("7".equals(type)) {

                if (SsxLoginHelper.isLoggedIn()) {
                    // content must already carry a query string, because each parameter is
                    // appended with "&". Example: "pages/a?x=1" with sku 5, appType 8 and userId
                    // 42 becomes "pages/a?x=1&sku=5&appType=8&userId=42".
                    String url = content + "&sku=" + SsxPreferences.getCurrentSku(context);
                    url = url + "&" + "appType=" + AppConfig.getInstance().getAppType();
                    url = url + "&" + "userId=" + SsxLoginHelper.getUserId();
                    MiniProgramLauncher.launch(context, "<MINI_PROGRAM_ORIGINAL_ID>", url);
                } else {
                    // A manifest receiver's context is never an activity, so the dialog goes to the
                    // screen the user is on, as MessageNavigator's SSXNewWelfare scheme does.
                    Context host = context instanceof AppCompatActivity ? context : MessageNavigator.currentActivity();
                    // When no AppCompatActivity is current, the benefits dialog is not shown at
                    // all.
                    if (host instanceof AppCompatActivity) {
                        AppCompatActivity activity = (AppCompatActivity) host;
                        PuwManager.getInstance()
                                .addDialogFragment(
                                        activity.getSupportFragmentManager(),
                                        new NewRegisterBenefitsDialog(),
                                        NewRegisterBenefitsDialog.class.getSimpleName(),
                                        1000,
                                        DialogLocation.ANY_WHERE
                                );
                    }
                }
            } else if ("10".equals(type)) {
                // content must be a decimal long. Otherwise parseLong throws, the catch calls
                // openLiveClass, and that returns early because a type-10 payload normally has no
                // ccRoomId.
                LiveUtils.routeLiveCourse(context, Long.parseLong(content));
            } else if (jsonObject.has("ccRoomId")) {
                // The ccRoomId test runs only after every known type has failed to match, so a
                // typed payload never reaches it.
                openLiveClass(context, extrasStr);
            } else {
                //启动app
                Intent intent = new Intent(context, SSXMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Any other type, including an empty one, just opens the main activity.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.e("Unexpected: extras is not a valid json", e);
            // Reached for invalid JSON, a missing "type", and exceptions thrown inside any branch.
            // openLiveClass parses again and gives up quietly if the payload lacks ccRoomId or
            // operatorCompany.
            openLiveClass(context, extrasStr);
        }
    }

    /**
     * 判断应用是在前台还是后台
     *
     * @return true 前台，false 后台
     */

    public static boolean isAppOnTop(Context context) {
        // Only the process whose name equals the package name counts, and only at
        // IMPORTANCE_FOREGROUND; a null or empty process list is treated as background.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
        if (taskList == null) {
            return false;
        }

        if (taskList.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : taskList) {
            if (packName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;


    }

    /**
     * Starts a live class from the push fields when the current time lies in [startTime, endTime);
     * outside that window, or on unparsable times, it opens the main activity instead.
     */
    private void openLiveClass(Context context, String extrasStr){
        LogUtils.e("MyReceiver极光推送extras:" + extrasStr);
        String parseStartTime,parseEndTime,parseRoomId,parseTitle,parseCourseId,parseTeacherId,teacherName,liveId,operationCode;
        try {
            JSONObject jsonObject = new JSONObject(extrasStr);
            parseStartTime = jsonObject.optString("startTime");
            parseEndTime = jsonObject.optString("endTime");
            parseRoomId = jsonObject.optString("room");
            parseTitle = jsonObject.optString("className");
            parseCourseId = jsonObject.optString("courseId");
            parseTeacherId = jsonObject.optString("teacherId");
            teacherName = jsonObject.optString("teacherName");
            // ccRoomId and operatorCompany are read with getString, so a payload missing either
            // ends in the catch with only a log line. The other fields fall back to "".
            liveId = jsonObject.getString("ccRoomId");
            operationCode = jsonObject.getString("operatorCompany");
            LogUtils.e("推送--------startTime："+parseStartTime+"，endTime："+parseEndTime+"，room："+parseRoomId+"，courseId："+parseCourseId+"，teacherId："+parseTeacherId+" className："+parseTitle);
        }catch (Exception e) {
            //此处是捕获json解析错误
            LogUtils.e("Unexpected: extras is not a valid json", e);
            return;
        }

        // The HH:mm pattern carries no date, so every parsed value lands on the same base day and
        // only times of day are compared. A window such as "23:00" to "01:00" has end before start
        // and never matches.
        SimpleDateFormat formatter=new SimpleDateFormat("HH:mm");
        Date curDate=new Date();//获取当前时间
        try {
            String  currentTimeText=formatter.format(curDate);
            LogUtils.e("MyReceiver推送"+":currentTime:"+currentTimeText+"+++startTime"+parseStartTime+"+++endTime"+parseEndTime);
            // The current time is formatted and parsed back so it also loses its date and compares
            // on the same basis as the pushed times.
            Date currentDate = formatter.parse(currentTimeText);
            // An empty startTime or endTime from optString throws ParseException and ends in the
            // fallback below.
            Date startDate = formatter.parse(parseStartTime);
            Date endDate = formatter.parse(parseEndTime);
            long currentTime = currentDate.getTime();
            long startTime = startDate.getTime();
            long endTime = endDate.getTime();

            // Start is inclusive and end exclusive. Example: now 19:45, start "19:30", end "21:00"
            // gives 19:30 ≤ 19:45 < 21:00, so the live class opens.
            if(currentTime >= startTime && currentTime < endTime){
                PublicClassBean bean = new PublicClassBean();
                bean.setStartTime(parseStartTime);
                bean.setEndTime(parseEndTime);
                bean.setRecordRoomId(parseRoomId);
                // The same ccRoomId value fills both ccliveId and liveId on the bean.
                bean.setCcliveId(liveId);
                // courseId is applied only when present; otherwise the bean keeps its default id.
                if(!TextUtils.isEmpty(parseCourseId))
                    bean.setId(Integer.valueOf(parseCourseId));
                bean.setTitle(parseTitle);
                bean.setLiveId(liveId);
                bean.setTeacherName(teacherName);
                bean.setTeacherId(parseTeacherId);

                if(!TextUtils.isEmpty(operationCode))
                    bean.setOperatorCompany(Integer.valueOf(operationCode));

                // The main activity is brought up first when in the background so the live screen
                // opens above it.
                if (!isAppOnTop(context)) {
                    Intent intent = new Intent(context, SSXMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                LiveCourseLauncher.startLive(context, bean);
            }else {
                //启动app
                Intent intent = new Intent(context, SSXMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        } catch (ParseException e) {
            // Bad time strings fall back to opening the app, the same as being outside the window.
            e.printStackTrace();
            //启动app
            Intent intent = new Intent(context, SSXMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
