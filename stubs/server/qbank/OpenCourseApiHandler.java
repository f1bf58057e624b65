/* Stands in for the open-class detail's OpenCourseApi (com/evdanix/opencourse/info/contract) on the classroom host of tool_core's ServiceGenerator. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModel {state (0 = success), stateInfo, resInfo}. Open classes come from data/qbank.json (their day
 * as days from today, so a run always has classes ahead, live and past); reservations are kept in the store, so a
 * class's count and the user's state follow from them. live/getSubscribeNum is declared by OpenClassApi too: the
 * one route here answers both.
 */
final class OpenCourseApiHandler {

    static final String HOST = "ketang.api.test.eduplatform.example";

    private final Store store;

    OpenCourseApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "live/getOpenCourseInfo", this::info);
        router.on(HOST, "live/getSubscribeNum", this::subscribe);
    }

    static JsonArray classes(Store store) {
        return store.list(QbankRoutes.PART, "openClasses");
    }

    /** The class's day (midnight) in milliseconds. */
    static long startDate(JsonObject course) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, (int) QbankRoutes.number(course, "day"));
        return calendar.getTimeInMillis();
    }

    private static long at(JsonObject course, String time) {
        String[] hm = QbankRoutes.string(course, time).split(":");
        return startDate(course) + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000L;
    }

    /** 0 before the class, 1 while it is live, 2 after it (replay). */
    static int states(JsonObject course) {
        long now = System.currentTimeMillis();
        return now < at(course, "startTime") ? 0 : now <= at(course, "endTime") ? 1 : 2;
    }

    static int subscribers(Store store, long classId) {
        return Store.filter(store.list(QbankRoutes.PART, "reservations"), r -> QbankRoutes.number(r, "classId") == classId).size();
    }

    static int count(Store store, JsonObject course) {
        return (int) QbankRoutes.number(course, "subscribeBase") + subscribers(store, QbankRoutes.number(course, "id"));
    }

    static boolean reserved(Store store, long classId, long userId) {
        return userId > 0 && Store.filter(store.list(QbankRoutes.PART, "reservations"),
                r -> QbankRoutes.number(r, "classId") == classId && QbankRoutes.number(r, "userId") == userId).size() > 0;
    }

    /** The class with its teacher, its live state, the user's reservation and the teacher's past classes (OpenCourseInfoEntity). */
    private Object info(Request request) {
        long id = request.number("id", 0);
        long userId = request.number("userId", 0);
        JsonObject course = Store.find(classes(store), "id", id);
        if (course == null) {
            return QbankRoutes.state(1, "公开课不存在", null);
        }
        JsonObject live = new JsonObject();
        live.addProperty("title", QbankRoutes.string(course, "title"));
        live.addProperty("startDate", startDate(course));
        live.addProperty("startTime", QbankRoutes.string(course, "startTime"));
        live.addProperty("subscribeCount", count(store, course));
        live.addProperty("subscribeStatus", reserved(store, id, userId) ? 1 : 0);
        JsonArray past = new JsonArray();
        for (JsonElement item : classes(store)) {
            JsonObject other = item.getAsJsonObject();
            if (QbankRoutes.string(other, "teacherName").equals(QbankRoutes.string(course, "teacherName"))
                    && QbankRoutes.number(other, "id") != id && states(other) == 2 && past.size() < 3) {
                JsonObject row = new JsonObject();
                row.addProperty("id", QbankRoutes.number(other, "id"));
                row.addProperty("title", QbankRoutes.string(other, "title"));
                row.addProperty("startTime", QbankRoutes.string(other, "startTime"));
                row.addProperty("endTime", QbankRoutes.string(other, "endTime"));
                row.addProperty("videoType", QbankRoutes.number(other, "operatorCompany") == 1 ? 1 : 2);
                row.addProperty("liveRoomId", QbankRoutes.string(other, "ccliveId"));
                row.addProperty("videoDownId", QbankRoutes.string(other, "recordRoomId"));
                row.addProperty("videoId", QbankRoutes.string(other, "ccPlaybackId"));
                row.addProperty("teacherName", QbankRoutes.string(other, "teacherName"));
                past.add(row);
            }
        }
        JsonObject info = new JsonObject();
        info.add("courseLiveNew", live);
        info.addProperty("nickName", QbankRoutes.string(course, "teacherName"));
        info.addProperty("introduct", QbankRoutes.string(course, "teacherIntro"));
        info.addProperty("headPic", QbankRoutes.string(course, "teacherOriImg"));
        info.addProperty("liveStatus", states(course));
        info.add("pastCourses", past);
        return QbankRoutes.stateOk(info);
    }

    /** Reserves a class (type 0) or cancels the reservation (1); the answer is the class's new count. */
    private Object subscribe(Request request) {
        long classId = request.number("liveCourseId", 0);
        long userId = request.number("userId", 0);
        int type = request.integer("type", -1);
        JsonObject course = Store.find(classes(store), "id", classId);
        if (course == null) {
            return QbankRoutes.state(1, "公开课不存在", null);
        }
        if (userId <= 0) {
            return QbankRoutes.state(1, "请先登录", null);
        }
        if (type != 0 && type != 1) {
            return QbankRoutes.state(1, "参数错误", null);
        }
        JsonArray reservations = store.list(QbankRoutes.PART, "reservations");
        for (int i = reservations.size() - 1; i >= 0; i--) {
            JsonObject entry = reservations.get(i).getAsJsonObject();
            if (QbankRoutes.number(entry, "classId") == classId && QbankRoutes.number(entry, "userId") == userId) {
                reservations.remove(i);
            }
        }
        if (type == 0) {
            JsonObject entry = new JsonObject();
            entry.addProperty("classId", classId);
            entry.addProperty("userId", userId);
            reservations.add(entry);
        }
        return QbankRoutes.stateOk(String.valueOf(count(store, course)));
    }
}
