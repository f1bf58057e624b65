/* The AI class's data shared by its handlers: students and their classes, lessons with their dates, records. */
package server.aiclass;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import server.Store;
import server.qbank.QbankRoutes;

final class AiClassData {

    static final String PART = "ai_class";
    static final long DAY = 24L * 3600 * 1000;

    final Store store;
    AiClassData(Store store) {
        this.store = store;
    }

    /** Midnight of today: the data's dates are days from it. */
    long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    JsonArray list(String name) {
        return store.list(PART, name);
    }

    JsonObject data() {
        return store.part(PART);
    }

    // ---- envelope of the class API (BaseModel: state 0 = success, resInfo the payload) ----

    static JsonObject ok(Object resInfo) {
        return server.Envelope.ok(resInfo);
    }

    static JsonObject fail(String message) {
        return server.Envelope.state(1, message, null);
    }

    // ---- dates ----

    long day(JsonObject item, String field) {
        return today() + item.get(field).getAsLong() * DAY;
    }

    /** The moment of a day offset and an "HH:mm" time. */
    long at(long dayStart, String hhmm) {
        String[] parts = hhmm.split(":");
        return dayStart + (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60000L;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- classes and students ----

    JsonObject classById(long classId) {
        return Store.find(list("classes"), "classId", classId);
    }

    /** The user's class rows; a user seen for the first time is placed in the classes marked "enrol". */
    List<JsonObject> studentsOf(long userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list("students")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                mine.add(e.getAsJsonObject());
            }
        }
        if (mine.isEmpty()) {
            for (JsonElement e : list("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("enrol") && c.get("enrol").getAsBoolean()) {
                    mine.add(place(userId, c));
                }
            }
        }
        return mine;
    }

    /** Places the user in the first class of the class type (a completed order), unless they are in it already. */
    void enrol(long userId, long classTypeId) {
        studentsOf(userId); // a user seen for the first time is first placed in the `enrol` classes
        JsonObject c = Store.find(list("classes"), "classTypeId", classTypeId);
        if (studentIn(userId, c.get("classId").getAsLong()) == null) {
            place(userId, c);
        }
    }

    private JsonObject place(long userId, JsonObject c) {
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("classId", c.get("classId").getAsLong());
        s.addProperty("classStudentId", store.nextId());
        s.addProperty("enrolTime", now());
        list("students").add(s);
        welcome(userId, c);
        return s;
    }

    /** A new student finds the class's welcome messages in the message centre. */
    private void welcome(long userId, JsonObject c) {
        for (JsonElement e : list("welcomeMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject msg = new JsonObject();
            msg.addProperty("id", store.nextId());
            msg.addProperty("userId", userId);
            msg.addProperty("notice", m.get("notice").getAsString());
            msg.addProperty("content", m.get("content").getAsString().replace("{class}", c.get("className").getAsString()));
            msg.addProperty("date", String.valueOf(now()));
            msg.addProperty("readSign", 0);
            list("messages").add(msg);
        }
    }

    JsonObject studentById(long classStudentId) {
        return Store.find(list("students"), "classStudentId", classStudentId);
    }

    JsonObject studentIn(long userId, long classId) {
        return Store.find(Store.filter(list("students"), s -> s.get("userId").getAsLong() == userId),
                "classId", classId);
    }

    // ---- lessons ----

    List<JsonObject> chaptersOf(long classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("chapters")) {
            if (e.getAsJsonObject().get("classId").getAsLong() == classId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    List<JsonObject> coursesOf(long classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject chapter : chaptersOf(classId)) {
            for (JsonElement e : chapter.getAsJsonArray("courseList")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The lesson and its chapter, or null. */
    JsonObject[] course(long courseId) {
        for (JsonElement e : list("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            JsonObject course = Store.find(chapter.getAsJsonArray("courseList"), "courseId", courseId);
            if (course != null) {
                return new JsonObject[]{course, chapter};
            }
        }
        return null;
    }

    boolean isLive(JsonObject course) {
        return course.get("playType").getAsInt() == 1 && course.has("day");
    }

    long start(JsonObject course) {
        return at(day(course, "day"), course.get("startTime").getAsString());
    }

    long end(JsonObject course) {
        return at(day(course, "day"), course.get("endTime").getAsString());
    }

    /** 1 not started, 2 live now, 3 over (a replay); a recorded lesson is always 3. */
    int status(JsonObject course) {
        if (!isLive(course)) {
            return 3;
        }
        long now = now();
        return now < start(course) ? 1 : now < end(course) ? 2 : 3;
    }

    /** Video length "h:mm" in minutes. */
    static int minutes(JsonObject course) {
        String[] parts = course.get("videoLength").getAsString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---- what a student did ----

    JsonObject record(long userId, long classId, long courseId) {
        return Store.find(Store.filter(list("records"), r -> r.get("userId").getAsLong() == userId
                && r.get("classId").getAsLong() == classId), "classScheduleCourseId", courseId);
    }

    /** The watched share of a lesson in percent, or -1 when it was never played. */
    int watched(long userId, long classId, long courseId) {
        JsonObject r = record(userId, classId, courseId);
        if (r == null) {
            return -1;
        }
        int length = r.get("videoLength").getAsInt();
        return length <= 0 ? 0 : Math.min(100, r.get("maxProgress").getAsInt() * 100 / length);
    }

    // ---- homework: question-bank papers (data/qbank.json); the question bank's handler keeps and scores the answers ----

    JsonArray qbank(String name) {
        return store.list("qbank", name);
    }

    /** The user's latest attempt (the question bank's user paper) at a homework paper, or null. */
    JsonObject attempt(long userId, String paperId) {
        JsonObject latest = null;
        for (JsonElement e : qbank("userPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsLong() == userId && Store.text(up.get("paperId")).equals(paperId)
                    && (latest == null || up.get("doTime").getAsLong() >= latest.get("doTime").getAsLong())) {
                latest = up;
            }
        }
        return latest;
    }

    static boolean handedIn(JsonObject attempt) {
        return attempt != null && attempt.get("status").getAsInt() == 100;
    }

    /** Right answers, questions and score of an attempt, as the question bank scores it. */
    double[] result(JsonObject attempt) {
        int right = 0;
        int all = 0;
        double score = 0;
        JsonObject answers = attempt.getAsJsonObject("answers");
        for (JsonElement id : attempt.getAsJsonArray("titles")) {
            JsonObject title = Store.find(qbank("titles"), "titleId", id.getAsLong());
            all++;
            JsonElement given = answers == null ? null : answers.get(Store.text(id));
            if (title != null && given != null && QbankRoutes.sameAnswer(title, given.getAsJsonArray())) {
                right++;
                score += title.get("score").getAsDouble();
            }
        }
        return new double[]{right, all, score};
    }

    static int accuracy(double[] result) {
        return result[1] == 0 ? 0 : (int) Math.round(result[0] * 100 / result[1]);
    }

    /** The homework paper's name (the question bank's paper), or "". */
    String paperName(String paperId) {
        JsonObject paper = Store.find(qbank("papers"), "id", paperId);
        return paper == null ? "" : paper.get("name").getAsString();
    }

    /** How many of the paper's questions are in the user's wrong book ("wrong") or favourites ("collect"). */
    int inBook(String book, long userId, String paperId) {
        JsonObject paper = Store.find(qbank("papers"), "id", paperId);
        if (paper == null) {
            return 0;
        }
        JsonArray mine = Store.filter(qbank(book), entry -> entry.get("userId").getAsLong() == userId);
        int count = 0;
        for (JsonElement id : paper.getAsJsonArray("titles")) {
            count += Store.find(mine, "titleId", id.getAsLong()) != null ? 1 : 0;
        }
        return count;
    }

    static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }
}
