/* Stands in for the open-class detail's OpenCourseApi (com/evdanix/opencourse/info/contract) on the classroom host of tool_core's ServiceGenerator. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModel {state (0 = success), stateInfo, resInfo}. The open classes are the ones the app shell's
 * courses tab lists (data/shell.json publicClasses, their day as days from today, and the reservations kept with
 * them), so a class opened from any list has its detail and a reservation shows everywhere; the teachers'
 * introductions and past classes come from data/qbank.json. live/getSubscribeNum is declared by OpenClassApi too:
 * the one route here answers both.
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
        return store.list("shell", "publicClasses");
    }

    /** The class's day (midnight) in milliseconds. */
    static long startDate(JsonObject course) {
        return QbankRoutes.at(QbankRoutes.number(course, "day"), 0);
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

    static boolean reserved(Store store, long classId, long userId) {
        return userId > 0 && QbankRoutes.mine(store.list("shell", "reservations"), userId, "liveId", classId).size() > 0;
    }

    /** The class with its teacher, its live state, the user's reservation and the teacher's past classes (OpenCourseInfoEntity). */
    private Object info(Request request) {
        long id = request.number("id", 0);
        long userId = request.number("userId", 0);
        JsonObject course = Store.find(classes(store), "id", id);
        if (course == null) {
            return Envelope.state(1, "公开课不存在", null);
        }
        JsonObject live = new JsonObject();
        live.addProperty("title", QbankRoutes.string(course, "title"));
        live.addProperty("startDate", startDate(course));
        live.addProperty("startTime", QbankRoutes.string(course, "startTime"));
        live.addProperty("subscribeCount", QbankRoutes.number(course, "subscribeNum"));
        live.addProperty("subscribeStatus", reserved(store, id, userId) ? 1 : 0);
        String teacherId = QbankRoutes.string(course, "teacherId");
        JsonArray past = new JsonArray();
        for (JsonElement item : store.list(QbankRoutes.PART, "teacherReplays")) {
            JsonObject replay = item.getAsJsonObject();
            if (QbankRoutes.string(replay, "teacherId").equals(teacherId) && past.size() < 3) {
                JsonObject row = replay.deepCopy();
                row.remove("teacherId");
                past.add(row);
            }
        }
        JsonObject teacher = Store.find(store.list(QbankRoutes.PART, "teachers"), "teacherId", teacherId);
        JsonObject info = new JsonObject();
        info.add("courseLiveNew", live);
        info.addProperty("nickName", QbankRoutes.string(course, "teacherName"));
        info.addProperty("introduct", teacher == null ? "" : QbankRoutes.string(teacher, "introduct"));
        info.addProperty("headPic", QbankRoutes.string(course, "teacherOriImg"));
        info.addProperty("liveStatus", states(course));
        info.add("pastCourses", past);
        return Envelope.ok(info);
    }

    /** Reserves a class (type 0) or cancels the reservation (1); the answer is the class's new count. */
    private Object subscribe(Request request) {
        long classId = request.number("liveCourseId", 0);
        long userId = request.number("userId", 0);
        int type = request.integer("type", -1);
        JsonObject course = Store.find(classes(store), "id", classId);
        if (course == null) {
            return Envelope.state(1, "公开课不存在", null);
        }
        if (userId <= 0) {
            return Envelope.state(1, "请先登录", null);
        }
        if (type != 0 && type != 1) {
            return Envelope.state(1, "参数错误", null);
        }
        boolean had = reserved(store, classId, userId);
        JsonArray reservations = store.list("shell", "reservations");
        if (type == 0 && !had) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("liveId", classId);
            reservations.add(entry);
            course.addProperty("subscribeNum", QbankRoutes.number(course, "subscribeNum") + 1);
        } else if (type == 1 && had) {
            for (JsonElement entry : QbankRoutes.mine(reservations, userId, "liveId", classId)) {
                reservations.remove(entry);
            }
            course.addProperty("subscribeNum", QbankRoutes.number(course, "subscribeNum") - 1);
        }
        return Envelope.ok(String.valueOf(QbankRoutes.number(course, "subscribeNum")));
    }
}
