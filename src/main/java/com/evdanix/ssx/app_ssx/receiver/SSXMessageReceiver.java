/*
 * Handles JPush callbacks: it logs the outcome of tag operations, and when a user opens a
 * notification it reads the JSON extras and navigates into the app. Opening takes one of two
 * paths. Extras with an operatorCompany key launch the main app and, if present, a live course.
 * All others go through handleNotificationExtras, which first marks the stored message as shown
 * and then dispatches on the type field to a screen, web page, mini program or customer service.
 * Exceptions during that dispatch are caught and printed, so a malformed message opens nothing
 * there.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.session.AppSession;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.helper.CustomerServiceHelper2;
import com.evdanix.ssx.app_ssx.helper.LiveUtils;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.Logger;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.Arrays;

import pay.freelogin.WapJumpUtils;

public class SSXMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // An error code of 0 is treated as success; any other value is logged at error level
        // together with the code.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("JIGUANG-JPush" ,"id:"+jPushMessage+" Tag设置成功");
        } else {
            Log.e("JIGUANG-JPush" ,"id:"+jPushMessage + " Tag设置失败,ErrorCode: " + jPushMessage.getErrorCode());
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        // Extras arrive as a JSON string; null or empty extras end the handling with no
        // navigation.
        String extras = message.notificationExtras;
        if (TextUtils.isEmpty(extras)) {
            return;
        }

        // The extras must parse to a JSON object; Gson's getAsJsonObject throws
        // IllegalStateException for a JSON array or primitive.
        JsonObject jsonObject = new JsonParser().parse(extras).getAsJsonObject();
        // Messages with an operatorCompany key return at the end of this block, so they skip
        // handleNotificationExtras and are never marked as shown.
        if (jsonObject.get("operatorCompany") != null) {

            LiveUtils.launchMainApp(context);

            // 跳转到指定课程
            if (jsonObject.get("courseId") != null) {
                // courseId is read as a long; without it, only the main app is launched.
                LiveUtils.routeLiveCourse(context, jsonObject.get("courseId").getAsLong());
            }

            return;
        }

        handleNotificationExtras(extras, context);
    }

    private static void handleNotificationExtras(String extras, Context context) {

        // Gson maps the extras onto the stored-message entity so markMessageShown can find it by
        // id. The routing below parses the same extras again with org.json.
        JpushMessageEntity jpushMessageEntity = new Gson().fromJson(extras,
                JpushMessageEntity.class);
        markMessageShown(context, jpushMessageEntity);

        JSONObject json = null;
        try {
            json = new JSONObject(extras);
            // optInt and optString fall back to 0 and an empty string when a key is missing, so
            // none of these reads throws.
            int sku = json.optInt("sku");
            String typeContent = json.optString("content");
            String typeContent2 = json.optString("content2");
            // getString throws JSONException when type is missing, and the outer catch prints it.
            // Such a message is still marked shown if stored, but opens nothing.
            String type = json.getString("type");
            String title = json.optString("title");
            String imgUrl = json.optString("image");
            String originalId = json.optString("originalId");
            // The value under the "id" key is reused as the page's htmlID, and for type 12 as a
            // string id.
            int htmlId = json.optInt("id");
            Logger.debug("[MyReceiver] onReceive - , extras: " + json.toString());

            // 拼团消息
            if (Arrays.asList("pin_tuan_1", "pin_tuan_2", "pin_tuan_3", "pin_tuan_4", "pin_tuan_5")
                    .contains(type)) {

                // Each of the five pin_tuan types only brings up the main activity. NEW_TASK is
                // needed because a receiver context is not an activity, and CLEAR_TOP drops
                // activities above an existing instance.
                Intent notificationIntent = new Intent(context, SSXMainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(notificationIntent);
                return;
            }

            // 跳转到商品详情
            if ("3".equals(type)) {
                // Content that is empty or only whitespace, such as "  ", opens nothing.
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    // The two calls are identical except for the last boolean: false when the app
                    // is in the foreground, true when it is not.
                    if (LiveUtils.isAppForeground(context)) {
                        WapJumpUtils.jumpToGoodsDetail(context, typeContent, "other",
                                AppConfig.getInstance().getAppType(), JPushReceiver.class.getSimpleName(),false);
                    } else {
                        WapJumpUtils.jumpToGoodsDetail(context, typeContent, "other",
                                AppConfig.getInstance().getAppType(), JPushReceiver.class.getSimpleName(), true);
                    }
                }
                // 跳转到书城
            } else if ("4".equals(type)) {
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    // The content is only checked for being non-blank; the shop opens for the
                    // current sku stored in preferences, not for anything in the content.
                    SsxLoginHelper.openBookShop(context, "" + SsxPreferences.getCurrentSku(context));
                }
            } else if ("1".equals(type)) {
                // When the app is not in the foreground, the main activity is started first and
                // the web page is routed after it. In the foreground, only the page is routed.
                if (!LiveUtils.isAppForeground(context)) {
                    Intent notificationIntent = new Intent(context, SSXMainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(notificationIntent);
                }
                ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                        .withString("title", title)
                        .withInt("htmlID", htmlId)
                        .withInt("sku", sku)
                        .withString("imgurl", imgUrl)
                        .withString("msgType", type)
                        .withBoolean("showConsult", true)
                        .navigation();
                // 跳转到第三方URL界面
            } else if ("2".equals(type)) {
                if (!LiveUtils.isAppForeground(context)) {
                    Intent notificationIntent = new Intent(context, SSXMainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(notificationIntent);
                }
                // Here content is the page address. showConsult is false whenever it contains "qq"
                // anywhere, so content "page_qq_1" gives false and "page_1" gives true.
                ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                        .withString("title", title)
                        .withInt("htmlID", htmlId)
                        .withString("htmlUrl", typeContent)
                        .withInt("sku", sku)
                        .withBoolean("showConsult", !typeContent.contains("qq"))
                        .withString("imgurl", imgUrl)
                        .withString("msgType", type)
                        .navigation();
                // 跳转到小能界面
            } else if ("5".equals(type)) {

                // Opens regardless of content, with fixed source labels.
                MessageNavigator.openXiaoneng(context, "other", "c_xn_message");

            } else if ("6".equals(type)) {
                if (!LiveUtils.isAppForeground(context)) {
                    Intent notificationIntent = new Intent(context, SSXMainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(notificationIntent);

                }
                // Unlike types 3 and 4, content is not checked for blankness before the book jump.
                WapJumpUtils.jumpToBookDetail(context, typeContent, "other");
            } else if ("8".equals(type)) {
                // Content is handed over whole as the scheme action, with no parsing here.
                MessageNavigator.handleSchemeAction(context, typeContent);
                // 点击通知跳转到微信小程序
            } else if ("7".equals(type)) {
                // Uses originalId and content2; content is not read for this type.
                MiniProgramLauncher.launch(context, originalId, typeContent2);
                //跳转到直播课程
            } else if ("10".equals(type)) {
                LiveUtils.launchMainApp(context);
                // Content must be a decimal course id. Something like "abc" makes Long.parseLong
                // throw NumberFormatException, which the outer catch prints after the main app has
                // already been launched.
                LiveUtils.routeLiveCourse(context, Long.parseLong(typeContent));
            } else if ("12".equals(type)) {
                // htmlId is turned back into a string, so 57 becomes "57"; the literal 12 passed
                // along matches this branch's type.
                BannerAdvertising.openWebPage(String.valueOf(htmlId), typeContent2, originalId, 12,title);
            } else if (type.equals("16")) {
                try {
                    // A non-integer content is caught right here, so type 16 stops without
                    // navigating and without reaching the outer catch.
                    CustomerServiceHelper2.openCustomerService(context, Integer.parseInt(typeContent), "c_xn_message", "other");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else {
                // Any other type, such as "9" or "abc", falls back to opening the main activity.
                Intent notificationIntent = new Intent(context, SSXMainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(notificationIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the locally stored copy of a pushed message as shown; a null entity returns at once.
     */
    public static void markMessageShown(Context context, JpushMessageEntity messageEntity) {

        if (messageEntity == null) {

            return;
        }

        // Fields of this new entity are copied from the message or set to fixed values, but only
        // its id is used below and the entity itself is never saved.
        JpushMessageEntity updateEntity = new JpushMessageEntity(
                messageEntity.getId(),
                messageEntity.getType(),
                0,
                messageEntity.getSku(),
                AppSession.getAppId(),
                messageEntity.getTitle(),
                messageEntity.getTypeContent(),
                messageEntity.getTypeContent2(),
                messageEntity.getImage(),
                0,
                0L,
                0,
                ServerTimeHelper.getServerTime(),
                messageEntity.getEndTime(),
                null,
                0,
                0,
                false,
                -1,
                messageEntity.getOriginalId());

        // Gets the notice DAO for this context from the NoticeManager singleton.
        JpushMessageEntityDao dao = NoticeManager.getInstance().getDao(context);

        // If no message with this id is stored, nothing is written; otherwise only isShow changes
        // on the loaded row before it is updated.
        final JpushMessageEntity oldMsg = dao.load(updateEntity.getId());
        if (oldMsg != null) {

            oldMsg.setIsShow(true);
            dao.update(oldMsg);
        }
    }
}
