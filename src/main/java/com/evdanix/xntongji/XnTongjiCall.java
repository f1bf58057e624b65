/*
 * Builds the JSON body of each statistics track and posts it through HttpServer without reading
 * the answer. base fills the fields every track shares: settings from XnTongjiUtils, the device
 * id, and a serial number hashed from the device id and the caller's time string. startup adds the
 * profile survey when one is given. Both consultation overloads share consultationJson; the longer
 * one also adds the class and consult type. Each call is enqueued, so it runs off the calling
 * thread and ends in the empty callback.
 */
package com.evdanix.xntongji;

import android.content.Context;

import com.evdanix.ssx.lib_common.ssx.bean.XnTongjiStartBean;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the statistics tracks: app start-up with the profile survey, and consult openings.
 * Fire-and-forget: answers and failures are ignored.
 */
public class XnTongjiCall {

    /**
     * The charset in this type makes OkHttp encode json.toString() as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Both methods are empty, so a failed or rejected track leaves no trace and is not sent again.
     */
    private static final Callback<ResponseBean> IGNORE = new Callback<ResponseBean>() {
        @Override
        public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
        }

        @Override
        public void onFailure(Call<ResponseBean> call, Throwable t) {
        }
    };

    /**
     * platform is fixed at 1. The same time string is put into the body and also seeds the serial
     * number, so two tracks from one device with equal time get equal serial numbers.
     */
    private static JsonObject base(Context context, int sku, String time, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("appType", XnTongjiUtils.appType);
        json.addProperty("channel", XnTongjiUtils.channel);
        json.addProperty("platform", 1);
        json.addProperty("skuCode", sku);
        json.addProperty("time", time);
        json.addProperty("userId", userId);
        json.addProperty("deviceId", XnTongjiUtils.getDeciceId(context));
        json.addProperty("serialNumber", XnTongjiUtils.getSerialNumber(context, time));
        return json;
    }

    /**
     * With a null userInfo only the base fields are sent; otherwise the eight survey fields are
     * added as they are.
     */
    public static void startup(Context context, int sku, String time, String userId, XnTongjiStartBean userInfo) {
        JsonObject json = base(context, sku, time, userId);
        if (userInfo != null) {
            json.addProperty("gender", userInfo.gender);
            json.addProperty("age_group", userInfo.age_group);
            json.addProperty("occupation", userInfo.occupation);
            json.addProperty("provinces", userInfo.provinces);
            json.addProperty("city", userInfo.city);
            json.addProperty("zone", userInfo.zone);
            json.addProperty("town", userInfo.town);
            json.addProperty("is_first_examination", userInfo.is_first_examination);
        }
        HttpServer.getHttp().startup(RequestBody.create(JSON, json.toString())).enqueue(IGNORE);
    }

    public static void consultation(Context context, int sku, String scene, String position, String action,
                                    String time, String userId, String mobile, String wx, int xnType) {
        // The body comes from the same builder as the longer overload, so both send identical base
        // and consult fields.
        JsonObject json = consultationJson(context, sku, scene, position, action, time, userId, mobile, wx, xnType);
        HttpServer.getHttp().consultation(RequestBody.create(JSON, json.toString())).enqueue(IGNORE);
    }

    private static JsonObject consultationJson(Context context, int sku, String scene, String position, String action,
                                               String time, String userId, String mobile, String wx, int xnType) {
        JsonObject json = base(context, sku, time, userId);
        json.addProperty("scene", scene);
        json.addProperty("position", position);
        json.addProperty("action", action);
        json.addProperty("mobile", mobile);
        json.addProperty("wx", wx);
        json.addProperty("xnType", xnType);
        return json;
    }

    /**
     * The consult track of a class (AI-class "my classes"): the 10-argument track plus the class and
     * the consult type (1 contact the planner, 2 cancel).
     */
    public static void consultation(Context context, int sku, String scene, String position, String action,
                                    String time, String userId, String mobile, String wx, int xnType,
                                    int classId, String className, int consultType) {
        // Starts from the 10-argument body, then adds classId, className and consultType and posts
        // to the same endpoint.
        JsonObject json = consultationJson(context, sku, scene, position, action, time, userId, mobile, wx, xnType);
        json.addProperty("classId", classId);
        json.addProperty("className", className);
        json.addProperty("consultType", consultType);
        HttpServer.getHttp().consultation(RequestBody.create(JSON, json.toString())).enqueue(IGNORE);
    }
}
