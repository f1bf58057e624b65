/* Stands in for the recent open classes' OpenClassApi (com/evdanix/opencourse/api) on the classroom host of tool_core's ServiceGenerator. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModel {state (0 = success), stateInfo, resInfo}: today's and the coming days' open classes of a
 * SKU (OpenClassesEntity, with the user's reservation when the request names a user; the classes are the app
 * shell's, see OpenCourseApiHandler) and the share texts.
 * Its live/getSubscribeNum is answered by OpenCourseApiHandler, which declares the same request.
 */
final class OpenClassApiHandler {

    private final Store store;

    OpenClassApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(OpenCourseApiHandler.HOST, "live/findToday", this::today);
        router.on(OpenCourseApiHandler.HOST, "live/findRecent", this::recent);
        router.on(OpenCourseApiHandler.HOST, "appShare/findCommonShareList", request -> QbankRoutes.share(store, request));
    }

    private JsonObject entity(JsonObject course, long userId) {
        long id = QbankRoutes.number(course, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", QbankRoutes.string(course, "title"));
        row.addProperty("startDate", OpenCourseApiHandler.startDate(course));
        row.addProperty("startTime", QbankRoutes.string(course, "startTime"));
        row.addProperty("endTime", QbankRoutes.string(course, "endTime"));
        row.addProperty("teacherName", QbankRoutes.string(course, "teacherName"));
        row.addProperty("teacherOriImg", QbankRoutes.string(course, "teacherOriImg"));
        row.addProperty("subscribeNum", QbankRoutes.number(course, "subscribeNum"));
        row.addProperty("state", OpenCourseApiHandler.reserved(store, id, userId) ? 1 : 0);
        row.addProperty("states", OpenCourseApiHandler.states(course));
        for (String field : new String[]{"liveId", "ccliveId", "recordRoomId", "ccPlaybackId", "authorityUserId", "paperId"}) {
            row.addProperty(field, QbankRoutes.string(course, field));
        }
        row.addProperty("operatorCompany", QbankRoutes.number(course, "operatorCompany"));
        row.addProperty("skuId", QbankRoutes.number(course, "sku"));
        return row;
    }

    /** The SKU's classes on the days from today (0) up to the last one. */
    private JsonArray within(Request request, int first, int last) {
        long skuId = request.number("skuId", 0);
        long userId = request.number("userId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement item : OpenCourseApiHandler.classes(store)) {
            JsonObject course = item.getAsJsonObject();
            long day = QbankRoutes.number(course, "day");
            if (QbankRoutes.number(course, "sku") == skuId && day >= first && day <= last) {
                out.add(entity(course, userId));
            }
        }
        return out;
    }

    private Object today(Request request) {
        return Envelope.ok(within(request, 0, 0));
    }

    /** The classes of the coming days after today (the screen shows today's from findToday above them). */
    private Object recent(Request request) {
        int days = request.integer("day", 0);
        return days <= 0 ? Envelope.state(1, "参数错误", null) : Envelope.ok(within(request, 1, days));
    }
}
