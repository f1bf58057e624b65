/* Stands in for the video module's ApiClient.ApiService (com/evdanix/video/api): course lectures, play addresses, consult count, course configs, watch history. */
package server.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

final class VideoApiHandler {

    /** Where the lecture videos are fetched from; DownloadFilesHandler serves them. */
    static final String FILE_HOST = "http://video.test.school.example/files/";

    private final Store store;

    VideoApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        String host = "school.example";
        router.on(host, "getCourseLectures", this::courseLectures);
        router.on(host, "video/getVideoUrl", this::videoUrl);
        router.on(host, "getZixunCount", this::consultCount);
        router.on(host, "video/collectFeedBack", this::feedback);
        router.on(host, "getCourseConfigs", this::courseConfigs);
        router.on(host, "appShare/findForceShareList", this::shareInfo);
        router.on(host, "uploadVideoHistory", this::uploadHistory);
        router.on(host, "downloadTakingHistory", this::takingHistory);
    }

    private JsonArray list(String name) {
        return store.list("media", name);
    }

    /** The course with its chapters and lectures (BaseModle of Video). */
    private Object courseLectures(Request request) {
        long courseId = request.number("courseId", 0);
        JsonObject course = Store.find(list("courses"), "id", courseId);
        if (course == null) {
            return fail("课程不存在");
        }
        JsonObject video = new JsonObject();
        video.add("course", course);
        video.add("chapters", Store.filter(list("chapters"), c -> c.get("courseId").getAsLong() == courseId));
        JsonArray lectures = new JsonArray();
        for (JsonElement item : Store.filter(list("lectures"), l -> l.get("courseId").getAsLong() == courseId)) {
            JsonObject lecture = item.getAsJsonObject().deepCopy();
            lecture.remove("video");
            lectures.add(lecture);
        }
        video.add("lectures", lectures);
        return ok(video);
    }

    /** The lecture's video on the asked line, in two definitions. */
    private Object videoUrl(Request request) {
        JsonObject lecture = Store.find(list("lectures"), "id", request.number("lectureId", 0));
        if (lecture == null || lecture.get("courseId").getAsLong() != request.number("courseId", 0)) {
            return fail("视频不存在");
        }
        JsonArray urls = new JsonArray();
        for (int definition = 1; definition <= 2; definition++) {
            JsonObject url = new JsonObject();
            url.addProperty("videoDefinition", definition);
            url.addProperty("videoUrl", FILE_HOST + lecture.get("video").getAsString()
                    + "?line=" + request.integer("videoLine", 1) + "&definition=" + definition);
            url.addProperty("videoSize", lecture.get("videoSize").getAsString());
            urls.add(url);
        }
        return ok(urls);
    }

    private Object consultCount(Request request) {
        JsonObject consult = Store.find(list("consults"), "courseId", request.number("courseId", 0));
        return consult == null ? fail("课程不存在") : ok(consult);
    }

    /** Keeps a complaint about a lecture (the play screen's 吐槽). */
    private Object feedback(Request request) {
        JsonObject lecture = Store.find(list("lectures"), "id", request.number("courseId", 0));
        String content = request.param("content", "").trim();
        if (lecture == null || content.isEmpty()) {
            return fail("参数错误");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", store.nextId());
        feedback.addProperty("lectureId", lecture.get("id").getAsLong());
        feedback.addProperty("userId", request.number("userId", 0));
        feedback.addProperty("type", request.integer("type", 0));
        feedback.addProperty("content", content);
        list("feedbacks").add(feedback);
        return ok(null);
    }

    /** The play screen's tabs and buttons of the sku. */
    private Object courseConfigs(Request request) {
        long skuId = request.number("skuId", 0);
        JsonArray configs = Store.filter(list("courseConfigs"), c -> c.get("skuId").getAsLong() == skuId);
        if (configs.size() == 0) {
            return Envelope.state(1, "数据不存在", null);
        }
        return ok(configs);
    }

    /** The share text of the share type (1: the play screen's course share). */
    private Object shareInfo(Request request) {
        JsonObject share = Store.find(list("shareInfos"), "shareTypeId", request.number("shareTypeId", 0));
        return share == null ? fail("分享信息不存在") : ok(share);
    }

    /** Stores the user's watch records (userTakings), one per lecture; the course and lecture names come from the store. */
    private Object uploadHistory(Request request) {
        long userId = request.number("userId", 0);
        JsonArray takings;
        try {
            takings = JsonParser.parseString(request.param("userTakings", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        if (store.accounts().byId(userId) == null) {
            return fail("用户未登录");
        }
        for (JsonElement item : takings) {
            JsonObject taking = item.getAsJsonObject();
            JsonObject lecture = Store.find(list("lectures"), "id", Store.text(taking.get("lectureId")));
            if (lecture == null) {
                return fail("视频不存在");
            }
            JsonObject record = null;
            for (JsonElement old : list("watchHistory")) {
                JsonObject o = old.getAsJsonObject();
                if (o.get("userId").getAsLong() == userId && o.get("lectureId").getAsLong() == lecture.get("id").getAsLong()) {
                    record = o;
                }
            }
            if (record == null) {
                record = new JsonObject();
                list("watchHistory").add(record);
            }
            JsonObject course = Store.find(list("courses"), "id", lecture.get("courseId").getAsLong());
            JsonObject chapter = Store.find(list("chapters"), "id", lecture.get("chapterId").getAsLong());
            record.addProperty("userId", userId);
            record.addProperty("skuId", course.get("skuId").getAsInt());
            record.addProperty("appType", taking.has("appType") ? taking.get("appType").getAsInt() : 0);
            record.addProperty("courseId", lecture.get("courseId").getAsInt());
            record.addProperty("title", course.get("title").getAsString());
            record.addProperty("lectureId", lecture.get("id").getAsLong());
            record.addProperty("lectureName", lecture.get("lectureName").getAsString());
            record.addProperty("lectureOrder", lecture.get("lectureOrder").getAsInt());
            record.addProperty("chapterName", chapter.get("chapterName").getAsString());
            record.addProperty("chapterOrder", chapter.get("chapterOrder").getAsInt());
            record.addProperty("videoLength", lecture.get("videoLength").getAsString());
            record.addProperty("progress", Store.text(taking.get("progress")));
            record.addProperty("timeProgress", Store.text(taking.get("timeProgress")));
            record.addProperty("isFinish", taking.has("isFinish") ? taking.get("isFinish").getAsInt() : 0);
            record.addProperty("updateTime", taking.has("updateDate") ? taking.get("updateDate").getAsLong() : System.currentTimeMillis());
        }
        return ok(null);
    }

    /** The user's watch records changed after synchronousTime, oldest first, 100 at most. */
    private Object takingHistory(Request request) {
        long userId = request.number("userId", 0);
        if (store.accounts().byId(userId) == null) {
            return fail("用户未登录");
        }
        long since = request.number("synchronousTime", 0);
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement item : list("watchHistory")) {
            JsonObject record = item.getAsJsonObject();
            if (record.get("userId").getAsLong() == userId && record.get("updateTime").getAsLong() > since) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparingLong(r -> r.get("updateTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = 0; i < records.size() && i < 100; i++) {
            page.add(records.get(i));
        }
        return ok(page);
    }

    static JsonObject ok(JsonElement resInfo) {
        return Envelope.ok(resInfo);
    }

    static JsonObject fail(String stateInfo) {
        return Envelope.state(-1, stateInfo, null);
    }
}
