/* Stands in for the AI class's ClassApi (com/evdanix/ai_class/api/ClassApi.java) on the class, class-forum and AI hosts. */
package server.aiclass;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.Request;
import server.Router;
import server.Store;

final class ClassApiHandler {

    private static final String KETANG = "ketang.api.test.eduplatform.";
    private static final String BBS = "classbbs.api.test.eduplatform.";
    private static final String AI = "ai.api.test.eduplatform.";

    private final AiClassData d;

    ClassApiHandler(AiClassData data) {
        this.d = data;
    }

    void register(Router r) {
        r.on(KETANG, "classes/class/list", signedIn("userId", this::classList));
        r.on(KETANG, "classes/shortInfo", this::shortInfo);
        r.on(KETANG, "classes/courses", this::courses);
        r.on(KETANG, "classes/course/extraInfo", this::extraInfo);
        r.on(KETANG, "classes/getClassInterviewAppoint", inClass(this::interview));
        r.on(KETANG, "classes/getSitInOnClasses", this::sitInClasses);
        r.on(KETANG, "classes/classMockExam", inClass(this::mockExams));
        r.on(KETANG, "classes/getStudentServiceAndStatus", this::services);
        r.on(KETANG, "privilege/getProUpParam", signedIn("userId", this::proUpParam));
        r.on(KETANG, "classes/uploadClassRecord", signedIn("userId", this::uploadRecords));
        r.on(KETANG, "classes/downLoadClassRecord", this::downloadRecords);
        r.on(KETANG, "classes/uploadClassCoursewareRecord",
                signedIn("userId", (req, userId) -> uploadReading(req, userId, "coursewareRecords")));
        r.on(KETANG, "classes/downLoadCoursewareRecord", this::downloadCoursewareRecords);
        r.on(KETANG, "classes/uploadClassTbookRecord",
                signedIn("userId", (req, userId) -> uploadReading(req, userId, "tbookRecords")));
        r.on(KETANG, "classes/classLearningReportNew_V2", inClass(this::learningReport));
        r.on(KETANG, "classes/findUserPosition", inClass(this::position));
        r.on(KETANG, "tiku/homework/list", inClass(this::homeworkList));
        r.on(KETANG, "tiku/recordOfDoing", signedIn("userId", this::recordOfDoing));
        r.on(KETANG, "tiku/tikuRecord-V3", signedIn("userId", this::tikuRecords));
        r.on(KETANG, "classes/getWrokCollect", inClass(this::workCollect));
        r.on(KETANG, "video/verifyVideoPermission", this::verifyVideoPermission);
        r.on(KETANG, "classes/getProfessionalCertificate", signedIn("userId", this::certificates));
        r.on(KETANG, "classes/getAllMessage", signedIn("userId", this::messages));
        r.on(KETANG, "classes/readMessage", this::readMessage);
        r.on(KETANG, "classes/readAllMessage", signedIn("userId", this::readAllMessages));
        r.on(KETANG, "classes/delAllMessage", signedIn("userId", this::deleteAllMessages));
        r.on(KETANG, "classes/month/course", this::monthCourses);
        r.on(KETANG, "classes/day/course", this::dayCourses);
        r.on(KETANG, "activity/getSignInState", signedIn("userId", this::signInState));
        r.on(KETANG, "activity/signIn", signedIn("userId", this::signIn));
        r.on(KETANG, "activity/getDakaState",
                signedIn("userId", (req, userId) -> AiClassData.ok(signedToday(userId) ? 1 : 0)));
        r.on(KETANG, "classStudentDetail/getFill", this::rollCard);
        r.on(KETANG, "activity/getShareTitle", req -> AiClassData.ok(d.data().get("shareTitle")));
        r.on(KETANG, "activity/getActivityList", req -> AiClassData.ok(d.list("activities")));
        r.on(KETANG, "order/discount/getPayInfo", this::payInfo);
        r.on(KETANG, "salefission/getUserReceiveToken", signedIn("userId", this::receiveToken));
        r.on(BBS, "duiaBbs/classBbs/gt-cls-bbs", this::forumPeriod);
        r.on(BBS, "duiaBbs/classBbsNotice/f-n-n", this::newestNotice);
        r.on(BBS, "duiaBbs/classBbsNotice/n-a", this::noticeAction);
        r.on(BBS, "duiaBbs/bbsTopic/m-v-t", signedIn("uid", this::forumTopics));
        // Statistics: accepted and dropped.
        r.on(AI, "track/v1/000000001/video", req -> AiClassData.ok(""));
        r.on(AI, "track/v2/oclick", req -> AiClassData.ok(""));
    }

    // ---- who asks ----

    /** The signed-up user named by the field, or 0 when there is none. */
    private long user(Request req, String field) {
        long id = req.number(field, 0);
        return id > 0 && d.store.accounts().byId(id) != null ? id : 0;
    }

    /** Answers for the signed-up user named by the field, or asks to sign in first. */
    private interface ForUser {
        Object handle(Request req, long userId) throws Exception;
    }

    private Router.Handler signedIn(String field, ForUser handler) {
        return req -> {
            long userId = user(req, field);
            return userId == 0 ? AiClassData.fail("请先登录") : handler.handle(req, userId);
        };
    }

    /** Answers for a student of the class named by classId, or finds no such class. */
    private interface ForStudent {
        Object handle(Request req, long userId, long classId) throws Exception;
    }

    private Router.Handler inClass(ForStudent handler) {
        return req -> {
            long userId = user(req, "userId");
            long classId = req.number("classId", -1);
            return userId == 0 || d.studentIn(userId, classId) == null ? AiClassData.fail("班级不存在")
                    : handler.handle(req, userId, classId);
        };
    }

    /** The class row of a class student id, when it belongs to the user (any user when userId is 0). */
    private JsonObject student(Request req, String field, long userId) {
        JsonObject s = d.studentById(req.number(field, -1));
        return s == null || userId > 0 && s.get("userId").getAsLong() != userId ? null : s;
    }

    /** Whether the student's roll card is filled in: a signed-up student's is (RollIsFillBean). */
    private Object rollCard(Request req) {
        if (Store.find(d.store.accounts().users(), "studentId", req.number("id", -1)) == null) {
            return AiClassData.fail("学员不存在");
        }
        JsonObject b = new JsonObject();
        b.addProperty("fill", 1);
        return AiClassData.ok(b);
    }

    // ---- my classes ----

    private Object classList(Request req, long userId) {
        JsonArray classes = new JsonArray();
        for (JsonObject s : d.studentsOf(userId)) {
            classes.add(classBean(s));
        }
        JsonObject res = new JsonObject();
        res.add("classList", classes);
        return AiClassData.ok(res);
    }

    /** The class as the class list shows it (ClassListBean), with the student's progress and next lesson. */
    private JsonObject classBean(JsonObject s) {
        JsonObject c = d.classById(s.get("classId").getAsLong());
        long classId = c.get("classId").getAsLong();
        JsonObject b = new JsonObject();
        b.addProperty("userId", s.get("userId").getAsLong());
        b.addProperty("classStudentId", s.get("classStudentId").getAsLong());
        for (String f : new String[]{"classId", "classTypeId", "skuId", "courseType", "classCourseType", "hasService"}) {
            b.addProperty(f, c.get(f).getAsLong());
        }
        for (String f : new String[]{"classNo", "classTypeTitle", "classesRoomType"}) {
            b.addProperty(f, c.get(f).getAsString());
        }
        b.addProperty("classTypeCoverAppUrl", "");
        b.addProperty("classScheduleId", classId);
        b.addProperty("classStartTime", d.day(c, "startDay"));
        b.addProperty("classStopTime", d.day(c, "stopDay"));
        b.addProperty("classStudentStartTime", s.get("enrolTime").getAsLong());
        b.addProperty("classStudentStopTime", d.day(c, "deadLineDay"));
        b.addProperty("classForum", AiClassData.text(c, "classForum"));
        b.addProperty("certExam", AiClassData.text(c, "certExam"));
        b.addProperty("agreementStatus", 0);
        b.addProperty("isShow", 0);
        // A class bought by instalments with one unpaid (payTermsStatus 1) names its order.
        for (String f : new String[]{"orderId", "payTermsStatus"}) {
            if (c.has(f)) {
                b.add(f, c.get(f));
            }
        }

        List<JsonObject> courses = d.coursesOf(classId);
        long userId = s.get("userId").getAsLong();
        int sum = 0;
        int started = 0;
        int finished = 0;
        boolean liveLeft = false;
        JsonObject todayCourse = null;
        JsonObject next = null;
        for (JsonObject course : courses) {
            int w = Math.max(0, d.watched(userId, classId, course.get("courseId").getAsLong()));
            sum += w;
            started += w > 0 ? 1 : 0;
            finished += w >= 100 ? 1 : 0;
            if (d.isLive(course)) {
                if (course.get("day").getAsLong() == 0 && todayCourse == null) {
                    todayCourse = course;
                }
                if (d.end(course) > AiClassData.now()) {
                    liveLeft = true;
                    if (next == null || d.start(course) < d.start(next)) {
                        next = course;
                    }
                }
            }
        }
        b.addProperty("process", courses.isEmpty() ? 0 : sum / courses.size());
        b.addProperty("hasAllCourseStatus", finished == courses.size() && !courses.isEmpty() ? 2 : started > 0 ? 1 : 0);
        if (todayCourse != null) {
            b.addProperty("hasTodayCourse", true);
            b.addProperty("todayCourseId", todayCourse.get("courseId").getAsLong());
            b.addProperty("todayCourseName", todayCourse.get("courseName").getAsString());
            b.addProperty("todayCourseStartTime", d.start(todayCourse));
            b.addProperty("todayCourseEndTime", d.end(todayCourse));
            b.addProperty("todayCourseStatus", d.status(todayCourse));
        }
        if (next != null) {
            b.addProperty("hasNextCourseStartTime", true);
            b.addProperty("nextCourseId", next.get("courseId").getAsLong());
            b.addProperty("nextCourseName", next.get("courseName").getAsString());
            b.addProperty("nextCourseStartTime", d.start(next));
            b.addProperty("nextCourseEndTime", d.end(next));
            b.addProperty("nextLiveType", 1);
        }
        // 1 studying, 2 its live lessons are over, 3 booked by appointment (interview class), 6 expired.
        JsonObject interview = Store.find(d.list("interviews"), "classId", classId);
        int type;
        if (AiClassData.now() > d.day(c, "deadLineDay")) {
            type = 6;
        } else if (interview != null) {
            type = 3;
            b.addProperty("apStatus", appointment(interview));
        } else {
            type = liveLeft ? 1 : 2;
        }
        b.addProperty("type", type);
        return b;
    }

    private Object shortInfo(Request req) {
        long userId = user(req, "userId");
        JsonObject s = student(req, "classStudentId", userId);
        if (userId == 0 || s == null) {
            return AiClassData.fail("班级不存在");
        }
        JsonObject c = d.classById(s.get("classId").getAsLong());
        JsonObject b = new JsonObject();
        b.addProperty("classStudentId", s.get("classStudentId").getAsLong());
        b.addProperty("studentId", req.number("studentId", 0));
        for (String f : new String[]{"classId", "skuId", "courseType", "classCourseType", "allowGua", "classForum", "certExam"}) {
            b.addProperty(f, c.get(f).getAsLong());
        }
        for (String f : new String[]{"classNo", "classTypeTitle", "className"}) {
            b.addProperty(f, c.get(f).getAsString());
        }
        b.addProperty("classroomType", c.get("classesRoomType").getAsString());
        b.addProperty("classroomIsInterview", "INTERVIEW_CLASS".equals(c.get("classesRoomType").getAsString()));
        b.addProperty("classStartTime", d.day(c, "startDay"));
        b.addProperty("classStopTime", d.day(c, "stopDay"));
        b.addProperty("deadLine", d.day(c, "deadLineDay"));
        b.addProperty("stopTime", d.day(c, "deadLineDay"));
        long lastLive = 0;
        for (JsonObject course : d.coursesOf(c.get("classId").getAsLong())) {
            if (d.isLive(course)) {
                lastLive = Math.max(lastLive, d.end(course));
            }
        }
        b.addProperty("classEnd", lastLive == 0 ? d.day(c, "stopDay") : lastLive);
        b.addProperty("burse", 1);
        b.addProperty("userShare", 0);
        return AiClassData.ok(b);
    }

    // ---- chapters and lessons ----

    private Object courses(Request req) {
        long userId = user(req, "userId");
        JsonObject s = student(req, "classStudentId", userId);
        if (userId == 0 || s == null || s.get("classId").getAsLong() != req.number("classId", -1)) {
            return AiClassData.fail("班级不存在");
        }
        long classId = s.get("classId").getAsLong();
        if (req.has("auditClassId")) {
            // Sitting in on another session of the same class type.
            JsonObject audit = d.classById(req.number("auditClassId", -1));
            JsonObject own = d.classById(classId);
            if (audit == null || audit.get("classTypeId").getAsLong() != own.get("classTypeId").getAsLong()) {
                return AiClassData.fail("旁听班级不存在");
            }
            classId = audit.get("classId").getAsLong();
        }
        JsonArray chapters = new JsonArray();
        for (JsonObject chapter : d.chaptersOf(classId)) {
            JsonObject ch = new JsonObject();
            ch.addProperty("chapterId", chapter.get("chapterId").getAsLong());
            ch.addProperty("chapterName", chapter.get("chapterName").getAsString());
            ch.addProperty("chapterIsBuy", true);
            ch.addProperty("aiStatus", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : chapter.getAsJsonArray("courseList")) {
                list.add(courseBean(e.getAsJsonObject(), chapter, classId, userId));
            }
            ch.add("courseList", list);
            chapters.add(ch);
        }
        return AiClassData.ok(chapters);
    }

    /** A lesson as the chapter list shows it (CourseBean): its state now, the student's progress and homework. */
    private JsonObject courseBean(JsonObject course, JsonObject chapter, long classId, long userId) {
        long courseId = course.get("courseId").getAsLong();
        JsonObject b = new JsonObject();
        b.addProperty("classId", classId);
        b.addProperty("courseId", courseId);
        b.addProperty("courseName", course.get("courseName").getAsString());
        b.addProperty("chapterId", chapter.get("chapterId").getAsLong());
        b.addProperty("chapterName", chapter.get("chapterName").getAsString());
        b.addProperty("chapterIsBuy", true);
        b.addProperty("courseIsBuy", true);
        b.addProperty("playType", course.get("playType").getAsInt());
        b.addProperty("type", 1);
        b.addProperty("lectureId", courseId);
        b.addProperty("courseUUID", "c" + courseId);
        b.addProperty("videoLength", course.get("videoLength").getAsString());
        b.addProperty("courseVideoId", AiClassData.text(course, "videoId"));
        if (course.has("day")) {
            b.addProperty("courseDate", AiClassData.date(d.day(course, "day")));
            b.addProperty("courseStartTime", course.get("startTime").getAsString());
            b.addProperty("courseEndTime", course.get("endTime").getAsString());
        }
        b.addProperty("courseStatus", d.status(course));
        int watched = d.watched(userId, classId, courseId);
        b.addProperty("watchProgress", watched < 0 ? "" : String.valueOf(watched));
        boolean pdf = course.has("hasPdf") && course.get("hasPdf").getAsBoolean();
        b.addProperty("hasPdf", pdf);
        if (pdf) {
            b.addProperty("pdfUrl", course.get("pdfUrl").getAsString());
            b.addProperty("pdfClassDataFilename", course.get("courseName").getAsString() + ".pdf");
        }
        if (course.has("examPoints")) {
            // The lesson's exam points (the question bank's recite points) give it a recite entry.
            b.addProperty("recite", 1);
            b.addProperty("examPoints", course.get("examPoints").toString());
        }
        String paperId = AiClassData.text(course, "testPaperId");
        b.addProperty("testPaperId", paperId);
        if (!paperId.isEmpty()) {
            JsonObject attempt = d.attempt(userId, paperId);
            // homeworkStatus 1 not started, 2 started, 3 handed in; doTestPaperStatus the attempt's (100 handed in).
            b.addProperty("homeworkStatus", attempt == null ? 1 : AiClassData.handedIn(attempt) ? 3 : 2);
            b.addProperty("doTestPaperStatus", attempt == null ? "-1" : String.valueOf(attempt.get("status").getAsInt()));
            if (attempt != null) {
                b.addProperty("doTestPaperId", attempt.get("userPaperId").getAsString());
            }
            if (AiClassData.handedIn(attempt)) {
                b.addProperty("accuracy", String.valueOf(AiClassData.accuracy(d.result(attempt))));
            }
        }
        return b;
    }

    private Object extraInfo(Request req) {
        JsonObject[] found = d.course(req.number("courseId", -1));
        JsonObject s = d.studentById(req.number("classStudentId", -1));
        if (found == null || s == null) {
            return AiClassData.fail("课程不存在");
        }
        JsonObject course = found[0];
        JsonObject c = d.classById(found[1].get("classId").getAsLong());
        JsonObject b = new JsonObject();
        b.addProperty("type", d.isLive(course) ? 1 : 2);
        b.addProperty("playType", course.get("playType").getAsInt());
        b.addProperty("classType", c.get("classesRoomType").getAsString());
        b.addProperty("courseType", 0);
        b.addProperty("teacherName", AiClassData.text(course, "teacherName"));
        b.addProperty("liveRoomId", AiClassData.text(course, "liveRoomId"));
        b.addProperty("videoId", AiClassData.text(course, "videoId"));
        b.addProperty("videoLength", course.get("videoLength").getAsString());
        b.addProperty("courseLectureId", String.valueOf(course.get("courseId").getAsLong()));
        b.addProperty("scheduleId", c.get("classId").getAsLong());
        b.addProperty("baseScheduleLectureId", course.get("courseId").getAsLong());
        b.addProperty("scheduleLectureName", course.get("courseName").getAsString());
        b.addProperty("dataTransmissionDuration", 120);
        if (course.has("day")) {
            b.addProperty("classDate", AiClassData.date(d.day(course, "day")));
            b.addProperty("startTime", course.get("startTime").getAsString());
            b.addProperty("endTime", course.get("endTime").getAsString());
        }
        return AiClassData.ok(b);
    }

    // ---- appointment (interview classes) ----

    /** 0 no booking open, 1 open (the booking itself is made on the booking web page, which is not served here). */
    private static int appointment(JsonObject interview) {
        return interview.get("open").getAsBoolean() ? 1 : 0;
    }

    private Object interview(Request req, long userId, long classId) {
        JsonObject interview = Store.find(d.list("interviews"), "classId", classId);
        if (interview == null) {
            return AiClassData.ok(null);
        }
        JsonObject b = new JsonObject();
        b.addProperty("classId", String.valueOf(classId));
        b.addProperty("classInterviewId", interview.get("classInterviewId").getAsString());
        b.addProperty("type", appointment(interview));
        return AiClassData.ok(b);
    }

    // ---- other sessions of the class type ----

    private Object sitInClasses(Request req) {
        long classTypeId = req.number("classTypeId", -1);
        long classId = req.number("classId", -1);
        JsonObject own = d.classById(classId);
        if (own == null || own.get("classTypeId").getAsLong() != classTypeId) {
            return AiClassData.fail("班级不存在");
        }
        JsonArray in = new JsonArray();
        JsonArray end = new JsonArray();
        for (JsonElement e : d.list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classTypeId").getAsLong() != classTypeId || c.get("classId").getAsLong() == classId) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("classId", c.get("classId").getAsLong());
            b.addProperty("classScheduleId", c.get("classId").getAsLong());
            b.addProperty("classNo", c.get("classNo").getAsString());
            b.addProperty("baseScheduleUuid", "s" + c.get("classId").getAsLong());
            b.addProperty("classDate", AiClassData.date(d.day(c, "startDay")));
            b.addProperty("username", AiClassData.text(c, "teacher"));
            (d.day(c, "stopDay") < AiClassData.now() ? end : in).add(b);
        }
        JsonObject res = new JsonObject();
        res.add("classIn", in);
        res.add("classEnd", end);
        return AiClassData.ok(res);
    }

    // ---- class home ----

    private Object mockExams(Request req, long userId, long classId) {
        JsonArray exams = new JsonArray();
        for (JsonElement e : d.list("mockExams")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("classId").getAsLong() != classId) {
                continue;
            }
            JsonObject b = new JsonObject();
            for (String f : new String[]{"id", "classId", "paperId", "type"}) {
                b.addProperty(f, m.get(f).getAsLong());
            }
            b.addProperty("name", m.get("name").getAsString());
            b.addProperty("teacherName", m.get("teacherName").getAsString());
            b.addProperty("liveRoomId", m.get("liveRoomId").getAsString());
            long dayStart = d.day(m, "day");
            b.addProperty("classDate", dayStart);
            b.addProperty("classStartTime", m.get("startTime").getAsString());
            b.addProperty("classEndTime", m.get("endTime").getAsString());
            b.addProperty("examStartTime", d.at(dayStart, m.get("startTime").getAsString()));
            b.addProperty("examEndTime", d.at(dayStart, m.get("endTime").getAsString()));
            b.addProperty("reportTime", d.at(dayStart, m.get("endTime").getAsString()));
            b.addProperty("states", AiClassData.now() < d.at(dayStart, m.get("startTime").getAsString()) ? 0 : 1);
            exams.add(b);
        }
        JsonObject res = new JsonObject();
        res.add("classMockExams", exams);
        res.add("classMockExamRecord", new JsonArray());
        return AiClassData.ok(res);
    }

    private Object services(Request req) {
        JsonObject s = d.studentById(req.number("classStudentId", -1));
        if (s == null || s.get("classId").getAsLong() != req.number("classId", -1)) {
            return AiClassData.fail("班级不存在");
        }
        JsonObject b = services(s);
        b.add("hide", new JsonArray());
        return AiClassData.ok(b);
    }

    /** The services of the student's class: the data's, with what the class sets itself. */
    private JsonObject services(JsonObject student) {
        JsonObject b = d.data().getAsJsonObject("services").deepCopy();
        JsonObject own = d.classById(student.get("classId").getAsLong()).getAsJsonObject("services");
        if (own != null) {
            for (String f : own.keySet()) {
                b.add(f, own.get(f));
            }
        }
        return b;
    }

    /** The pay order of the unpaid instalment of a class's order, or "0" when the order has none. */
    private Object payInfo(Request req) {
        JsonObject c = Store.find(d.list("classes"), "orderId", req.param("orderId", ""));
        return AiClassData.ok(c == null || !c.has("payOrderId") ? "0" : c.get("payOrderId").getAsString());
    }

    /** The share-to-unlock offer of the user's class (its goods, price and admin) with the student's share token. */
    private Object receiveToken(Request req, long userId) {
        JsonObject s = student(req, "classStudentId", userId);
        JsonObject share = s == null ? null : d.classById(s.get("classId").getAsLong()).getAsJsonObject("share");
        if (share == null) {
            return AiClassData.fail("班级没有分享活动");
        }
        JsonObject b = share.deepCopy();
        b.addProperty("userId", userId);
        b.addProperty("shareToken", "share" + s.get("classStudentId").getAsLong());
        return AiClassData.ok(b);
    }

    private Object proUpParam(Request req, long userId) {
        JsonObject b = new JsonObject();
        b.addProperty("noOpenProPu", "uid=" + userId + "&open=0");
        b.addProperty("openProPu", "uid=" + userId + "&open=1");
        return AiClassData.ok(b);
    }

    private Object forumPeriod(Request req) {
        JsonObject c = d.classById(req.number("classId", -1));
        if (c == null) {
            return AiClassData.fail("班级不存在");
        }
        JsonObject b = new JsonObject();
        b.addProperty("openDate", d.day(c, "forumOpenDay"));
        b.addProperty("closeDate", d.day(c, "forumCloseDay"));
        return AiClassData.ok(b);
    }

    /** The newest class notice that the user has not closed yet. */
    private Object newestNotice(Request req) {
        long classId = req.number("ci", -1);
        long userId = user(req, "uid");
        JsonObject newest = null;
        for (JsonElement e : d.list("forumNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("classId").getAsLong() != classId || acted(userId, n.get("id").getAsLong())) {
                continue;
            }
            if (newest == null || n.get("day").getAsLong() > newest.get("day").getAsLong()) {
                newest = n;
            }
        }
        if (newest == null) {
            return AiClassData.ok(null);
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", newest.get("id").getAsLong());
        b.addProperty("notice", newest.get("notice").getAsString());
        b.addProperty("createTime", d.at(d.day(newest, "day"), "09:00"));
        JsonObject u = new JsonObject();
        u.addProperty("username", newest.get("username").getAsString());
        b.add("user", u);
        return AiClassData.ok(b);
    }

    private boolean acted(long userId, long noticeId) {
        return Store.find(Store.filter(d.list("noticeActions"), a -> a.get("uid").getAsLong() == userId),
                "nid", noticeId) != null;
    }

    private Object noticeAction(Request req) {
        // The class home's close sends its class student in uid, the user in a and the class type in ci.
        JsonObject s = d.studentById(req.number("uid", -1));
        if (s != null && s.get("userId").getAsLong() == req.number("a", -1)
                && d.classById(s.get("classId").getAsLong()).get("classTypeId").getAsLong() == req.number("ci", -1)) {
            return closeClass(s);
        }
        long userId = user(req, "uid");
        long noticeId = req.number("nid", -1);
        if (userId == 0 || Store.find(d.list("forumNotices"), "id", noticeId) == null) {
            return AiClassData.fail("通知不存在");
        }
        if (!acted(userId, noticeId)) {
            JsonObject a = new JsonObject();
            a.addProperty("uid", userId);
            a.addProperty("nid", noticeId);
            a.addProperty("a", req.number("a", 0));
            d.list("noticeActions").add(a);
        }
        return AiClassData.ok("success");
    }

    /** Closes the student's class when its services allow it (close 1): the user leaves the class. */
    private Object closeClass(JsonObject student) {
        JsonObject services = services(student);
        if (services.get("close").getAsInt() != 1) {
            return AiClassData.fail(services.get("closeReason").getAsString());
        }
        d.list("students").remove(student);
        return AiClassData.ok("success");
    }

    /** The posts of the forums of the user's classes, newest first. */
    private Object forumTopics(Request req, long userId) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject s : d.studentsOf(userId)) {
            for (JsonElement e : d.list("forumTopics")) {
                if (e.getAsJsonObject().get("classId").getAsLong() == s.get("classId").getAsLong()) {
                    topics.add(e.getAsJsonObject());
                }
            }
        }
        topics.sort((a, b) -> Long.compare(b.get("day").getAsLong(), a.get("day").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject t : topics) {
            JsonObject b = new JsonObject();
            b.addProperty("id", t.get("id").getAsLong());
            b.addProperty("title", t.get("title").getAsString());
            b.addProperty("type", 1);
            b.addProperty("viewNum", t.get("viewNum").getAsInt());
            b.addProperty("create_time", d.at(d.day(t, "day"), "10:00"));
            b.addProperty("creator", t.get("creator").getAsString());
            b.addProperty("delType", 0);
            b.addProperty("classStatus", 1);
            out.add(b);
        }
        return AiClassData.ok(out);
    }

    // ---- play records ----

    /** The records an upload sends (classRecords, a JSON array), or null when they are not one. */
    private static JsonArray sentRecords(Request req) {
        try {
            return JsonParser.parseString(req.param("classRecords", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Play records (RecordUploadEntity, a JSON array), kept per student, class and lesson. */
    private Object uploadRecords(Request req, long userId) {
        JsonArray items = sentRecords(req);
        if (items == null) {
            return AiClassData.fail("参数错误");
        }
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            long studentId = in.get("studentId").getAsLong();
            long classId = in.get("classId").getAsLong();
            long courseId = in.get("classScheduleCourseId").getAsLong();
            JsonObject[] found = d.course(courseId);
            if (studentId <= 0 || found == null) {
                continue;
            }
            JsonObject r = d.record(userId, classId, courseId);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("id", d.store.nextId());
                r.addProperty("userId", userId);
                r.addProperty("classId", classId);
                r.addProperty("classScheduleCourseId", courseId);
                r.addProperty("maxProgress", 0);
                d.list("records").add(r);
            }
            r.addProperty("studentId", studentId);
            r.addProperty("progress", in.get("watchProgress").getAsInt());
            r.addProperty("maxProgress", Math.max(r.get("maxProgress").getAsInt(), in.get("maxProgress").getAsInt()));
            r.addProperty("videoLength", in.get("videoLength").getAsInt());
            r.addProperty("type", in.has("type") ? in.get("type").getAsInt() : 1);
            r.addProperty("updateTime", AiClassData.now());
            r.addProperty("courseName", found[0].get("courseName").getAsString());
            r.addProperty("chapterName", found[1].get("chapterName").getAsString());
            JsonObject c = d.classById(classId);
            r.addProperty("classNo", c == null ? "" : c.get("classNo").getAsString());
            r.addProperty("title", c == null ? "" : c.get("classTypeTitle").getAsString());
        }
        return AiClassData.ok("success");
    }

    /** The student's records changed after the given time (VideoRecordingBean). */
    private Object downloadRecords(Request req) {
        long studentId = req.number("studentId", 0);
        long since = req.number("time", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : d.list("records")) {
            JsonObject r = e.getAsJsonObject();
            if (studentId > 0 && r.get("studentId").getAsLong() == studentId && r.get("updateTime").getAsLong() > since) {
                JsonObject b = r.deepCopy();
                b.remove("userId");
                b.addProperty("needUpload", false);
                out.add(b);
            }
        }
        return AiClassData.ok(out);
    }

    /** Courseware and textbook reading records (a JSON array), kept as sent with the time they arrived. */
    private Object uploadReading(Request req, long userId, String list) {
        JsonArray items = sentRecords(req);
        if (items == null) {
            return AiClassData.fail("参数错误");
        }
        for (JsonElement e : items) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("userId", userId);
            r.addProperty("updateTime", AiClassData.now());
            d.list(list).add(r);
        }
        return AiClassData.ok("success");
    }

    private Object downloadCoursewareRecords(Request req) {
        long studentId = req.number("studentId", 0);
        long since = req.number("time", 0);
        return AiClassData.ok(Store.filter(d.list("coursewareRecords"), r -> studentId > 0 && r.has("studentId")
                && r.get("studentId").getAsLong() == studentId && r.get("updateTime").getAsLong() > since));
    }

    /**
     * Whether the user may still watch a record of his video history (the learning record's video tab): the course
     * must be one of the video part's courses (data/media.json).
     */
    private Object verifyVideoPermission(Request req) {
        if (user(req, "userId") == 0 || Store.find(d.store.list("media", "courses"), "id", req.number("courseId", -1)) == null) {
            return AiClassData.fail("课程不存在");
        }
        return AiClassData.ok("success");
    }

    // ---- learning report ----

    /** Hours a student spent: watched lessons and handed-in homework of one class. */
    private double[] hours(long userId, long classId) {
        double video = 0;
        double homework = 0;
        if (d.studentIn(userId, classId) != null) {
            for (JsonObject course : d.coursesOf(classId)) {
                int w = Math.max(0, d.watched(userId, classId, course.get("courseId").getAsLong()));
                video += AiClassData.minutes(course) * w / 100.0 / 60;
                JsonObject attempt = d.attempt(userId, AiClassData.text(course, "testPaperId"));
                if (AiClassData.handedIn(attempt)) {
                    homework += attempt.get("useTime").getAsLong() / 3600.0;
                }
            }
        }
        return new double[]{video, homework};
    }

    private static float round(double hours) {
        return Math.round(hours * 10) / 10f;
    }

    private Object learningReport(Request req, long userId, long classId) {
        double[] mine = hours(userId, classId);
        double all = 0;
        int students = 0;
        for (JsonElement e : d.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("classId").getAsLong() == classId) {
                double[] h = hours(s.get("userId").getAsLong(), classId);
                all += h[0] + h[1];
                students++;
            }
        }
        List<JsonObject> courses = d.coursesOf(classId);
        int done = 0;
        for (JsonObject course : courses) {
            done += d.watched(userId, classId, course.get("courseId").getAsLong()) >= 100 ? 1 : 0;
        }
        JsonObject b = new JsonObject();
        b.addProperty("classAvg", Math.round(all / Math.max(1, students)));
        b.addProperty("myRateOfLearn", courses.isEmpty() ? 0 : done * 100L / courses.size());
        b.addProperty("myRequiredCoursesTime", round(mine[0]));
        b.addProperty("myHomeTime", round(mine[1]));
        b.addProperty("myFreeVideoTime", 0);
        b.addProperty("myTikuTime", round(mine[1]));
        b.addProperty("myTotalTime", round(mine[0] + mine[1]));
        return AiClassData.ok(b);
    }

    /** The user's place in the class by study time (1 = most). */
    private Object position(Request req, long userId, long classId) {
        double[] h = hours(userId, classId);
        double mine = h[0] + h[1];
        long place = 1;
        for (JsonElement e : d.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("classId").getAsLong() == classId && s.get("userId").getAsLong() != userId) {
                double[] o = hours(s.get("userId").getAsLong(), classId);
                place += o[0] + o[1] > mine ? 1 : 0;
            }
        }
        return AiClassData.ok(place);
    }

    /** The class's homework with the user's score (ClassLearnHWBean). */
    private Object homeworkList(Request req, long userId, long classId) {
        JsonArray list = new JsonArray();
        for (JsonObject course : d.coursesOf(classId)) {
            String paperId = AiClassData.text(course, "testPaperId");
            if (paperId.isEmpty()) {
                continue;
            }
            JsonObject attempt = d.attempt(userId, paperId);
            boolean done = AiClassData.handedIn(attempt);
            JsonObject b = new JsonObject();
            b.addProperty("courseId", String.valueOf(course.get("courseId").getAsLong()));
            b.addProperty("courseName", course.get("courseName").getAsString());
            b.addProperty("scheduleId", String.valueOf(classId));
            b.addProperty("currentLectureId", course.get("courseId").getAsLong());
            // The attempt's status: 100 handed in, 0 not started.
            b.addProperty("status", attempt == null ? 0 : attempt.get("status").getAsInt());
            b.addProperty("accuracy", done ? AiClassData.accuracy(d.result(attempt)) : 0);
            b.addProperty("userPaperId", attempt == null ? "" : attempt.get("userPaperId").getAsString());
            b.addProperty("totalTime", attempt == null ? 0 : attempt.get("useTime").getAsInt());
            b.addProperty("dotime", attempt == null ? 0 : attempt.get("doTime").getAsLong());
            b.addProperty("doTitleTime", attempt == null ? "" : AiClassData.date(attempt.get("doTime").getAsLong()));
            list.add(b);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.add("ailist", new JsonArray());
        return AiClassData.ok(res);
    }

    /** The user's handed-in homework: attempt, lesson and class, newest first. */
    private List<JsonObject[]> handedIn(long userId) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject s : d.studentsOf(userId)) {
            JsonObject c = d.classById(s.get("classId").getAsLong());
            for (JsonObject course : d.coursesOf(c.get("classId").getAsLong())) {
                JsonObject attempt = d.attempt(userId, AiClassData.text(course, "testPaperId"));
                if (AiClassData.handedIn(attempt)) {
                    out.add(new JsonObject[]{attempt, course, c});
                }
            }
        }
        out.sort((a, b) -> Long.compare(b[0].get("doTime").getAsLong(), a[0].get("doTime").getAsLong()));
        return out;
    }

    /** A handed-in homework (attempt, lesson, class) as the homework records list it, with its accuracy and score. */
    private JsonObject homeworkRecord(JsonObject[] done) {
        double[] result = d.result(done[0]);
        JsonObject b = new JsonObject();
        b.addProperty("paperName", d.paperName(Store.text(done[0].get("paperId"))));
        b.addProperty("paperId", done[0].get("paperId").getAsLong());
        b.addProperty("paperType", 1);
        b.addProperty("skuId", done[2].get("skuId").getAsLong());
        b.addProperty("doStatus", 100);
        b.addProperty("status", 100);
        b.addProperty("doUserPaperId", done[0].get("userPaperId").getAsString());
        b.addProperty("doTitleTime", AiClassData.date(done[0].get("doTime").getAsLong()));
        b.addProperty("reportTime", done[0].get("doTime").getAsLong());
        b.addProperty("correct", AiClassData.accuracy(result));
        b.addProperty("userScore", String.valueOf(result[2]));
        return b;
    }

    /** The user's handed-in homework of a sku, newest first, paged (ClassLearnTkuBean). */
    private Object recordOfDoing(Request req, long userId) {
        long skuId = req.number("skuId", -1);
        JsonArray out = new JsonArray();
        for (JsonObject[] done : handedIn(userId)) {
            if (done[2].get("skuId").getAsLong() == skuId) {
                out.add(homeworkRecord(done));
            }
        }
        int limit = Math.max(1, req.integer("limit", 10));
        return AiClassData.ok(Store.page(out, req.integer("pageIndex", 1), limit, 1));
    }

    /** The user's question-bank records for the learning record: his handed-in homework (TikuRecordBeanV3). */
    private Object tikuRecords(Request req, long userId) {
        JsonArray out = new JsonArray();
        for (JsonObject[] done : handedIn(userId)) {
            JsonObject b = homeworkRecord(done);
            b.addProperty("classId", done[2].get("classId").getAsLong());
            b.addProperty("courseId", String.valueOf(done[1].get("courseId").getAsLong()));
            b.addProperty("coureName", done[1].get("courseName").getAsString());
            b.addProperty("scheduleId", String.valueOf(done[2].get("classId").getAsLong()));
            out.add(b);
        }
        return AiClassData.ok(out);
    }

    /**
     * The class's lessons with homework, by chapter (ClassChapterBeam), with the number of their questions in the
     * user's wrong book (mold CT) or favourites (mold SC); with isFilter 1 only the lessons that have some.
     */
    private Object workCollect(Request req, long userId, long classId) {
        if (req.has("auditClassId")) {
            classId = req.number("auditClassId", -1);
        }
        String mold = req.param("mold", "");
        if (!mold.equals("CT") && !mold.equals("SC")) {
            return AiClassData.fail("参数错误");
        }
        String book = mold.equals("CT") ? "wrong" : "collect";
        boolean filter = req.number("isFilter", 0) == 1;
        JsonArray out = new JsonArray();
        for (JsonObject chapter : d.chaptersOf(classId)) {
            JsonArray list = new JsonArray();
            int total = 0;
            for (JsonElement e : chapter.getAsJsonArray("courseList")) {
                JsonObject course = e.getAsJsonObject();
                String paperId = AiClassData.text(course, "testPaperId");
                if (paperId.isEmpty()) {
                    continue;
                }
                int wrong = d.inBook(book, userId, paperId);
                if (filter && wrong == 0) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("courseId", course.get("courseId").getAsLong());
                b.addProperty("courseName", course.get("courseName").getAsString());
                b.addProperty("courseUUID", "c" + course.get("courseId").getAsLong());
                b.addProperty("testPaperId", paperId);
                b.addProperty("aiStatus", 0);
                b.addProperty("workNumber", wrong);
                list.add(b);
                total += wrong;
            }
            if (list.size() == 0) {
                continue;
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("chapterId", chapter.get("chapterId").getAsLong());
            ch.addProperty("chapterName", chapter.get("chapterName").getAsString());
            ch.addProperty("workNumber", total);
            ch.add("courseList", list);
            out.add(ch);
        }
        return AiClassData.ok(out);
    }

    // ---- certificates and messages ----

    private Object certificates(Request req, long userId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : d.studentsOf(userId)) {
            long classTypeId = d.classById(s.get("classId").getAsLong()).get("classTypeId").getAsLong();
            for (JsonElement e : d.list("certificates")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("classTypeId").getAsLong() == classTypeId) {
                    JsonObject b = new JsonObject();
                    b.addProperty("content", c.get("content").getAsString());
                    b.addProperty("url", c.get("url").getAsString());
                    out.add(b);
                }
            }
        }
        return AiClassData.ok(out);
    }

    private List<JsonObject> inbox(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.list("messages")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject newsBean(JsonObject m) {
        JsonObject b = m.deepCopy();
        b.remove("userId");
        return b;
    }

    /** The user's messages, ten a page from page 1. */
    private Object messages(Request req, long userId) {
        d.studentsOf(userId);
        JsonArray all = new JsonArray();
        List<JsonObject> mine = inbox(userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            all.add(newsBean(mine.get(i)));
        }
        return AiClassData.ok(Store.page(all, req.integer("page", 1), 10, 1));
    }

    private Object readMessage(Request req) {
        JsonObject m = Store.find(d.list("messages"), "id", req.number("msgId", -1));
        if (m == null) {
            return AiClassData.fail("消息不存在");
        }
        m.addProperty("readSign", 1);
        return AiClassData.ok(newsBean(m));
    }

    private Object readAllMessages(Request req, long userId) {
        for (JsonObject m : inbox(userId)) {
            m.addProperty("readSign", 1);
        }
        return AiClassData.ok("success");
    }

    private Object deleteAllMessages(Request req, long userId) {
        JsonArray kept = Store.filter(d.list("messages"), m -> m.get("userId").getAsLong() != userId);
        d.data().add("messages", kept);
        return AiClassData.ok("success");
    }

    // ---- study calendar and check-in ----

    private JsonObject calendarCourse(JsonObject course, JsonObject chapter) {
        JsonObject c = d.classById(chapter.get("classId").getAsLong());
        JsonObject b = new JsonObject();
        b.addProperty("classTypeName", c.get("classTypeTitle").getAsString());
        b.addProperty("classId", c.get("classId").getAsLong());
        b.addProperty("chapterId", chapter.get("chapterId").getAsLong());
        b.addProperty("chapterName", chapter.get("chapterName").getAsString());
        b.addProperty("courseId", course.get("courseId").getAsLong());
        b.addProperty("courseName", course.get("courseName").getAsString());
        b.addProperty("classDate", d.day(course, "day"));
        b.addProperty("startTime", course.get("startTime").getAsString());
        b.addProperty("endTime", course.get("endTime").getAsString());
        b.addProperty("liveRoomId", AiClassData.text(course, "liveRoomId"));
        b.addProperty("videoId", AiClassData.text(course, "videoId"));
        b.addProperty("classRoomType", "CC");
        b.addProperty("type", 0);
        // The calendar's states: 1 not started, 2 on now, 3 over (replay).
        b.addProperty("state", d.status(course));
        return b;
    }

    /** The user's live lessons between two moments, by start time. */
    private List<JsonObject[]> lessons(long userId, long from, long to) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject s : d.studentsOf(userId)) {
            for (JsonObject chapter : d.chaptersOf(s.get("classId").getAsLong())) {
                for (JsonElement e : chapter.getAsJsonArray("courseList")) {
                    JsonObject course = e.getAsJsonObject();
                    if (d.isLive(course) && d.start(course) >= from && d.start(course) <= to) {
                        out.add(new JsonObject[]{course, chapter});
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(d.start(a[0]), d.start(b[0])));
        return out;
    }

    private JsonObject sign(long userId, long from, long to) {
        JsonArray days = new JsonArray();
        int total = 0;
        for (JsonElement e : d.list("signIns")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsLong() == userId) {
                total++;
                long day = s.get("day").getAsLong();
                if (day >= from && day <= to) {
                    days.add(day);
                }
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("signInDayTotal", total);
        b.addProperty("signInDay", days.size());
        b.add("signInList", days);
        return b;
    }

    private Object monthCourses(Request req) {
        long userId = user(req, "userId");
        long from = req.number("startTime", -1);
        long to = req.number("endTime", -1);
        if (userId == 0 || from < 0 || to < from) {
            return AiClassData.fail("参数错误");
        }
        JsonArray days = new JsonArray();
        JsonObject current = null;
        int currentDay = -1;
        Calendar cal = Calendar.getInstance();
        for (JsonObject[] lesson : lessons(userId, from, to)) {
            cal.setTimeInMillis(d.start(lesson[0]));
            int day = cal.get(Calendar.DAY_OF_MONTH);
            if (day != currentDay) {
                current = new JsonObject();
                current.addProperty("day", day);
                current.add("dayCourse", new JsonArray());
                days.add(current);
                currentDay = day;
            }
            current.getAsJsonArray("dayCourse").add(calendarCourse(lesson[0], lesson[1]));
        }
        JsonObject res = new JsonObject();
        res.add("courses", days);
        res.add("sign", sign(userId, from, to));
        return AiClassData.ok(res);
    }

    private Object dayCourses(Request req) {
        long userId = user(req, "userId");
        long time = req.number("todayTime", -1);
        if (userId == 0 || time < 0) {
            return AiClassData.fail("参数错误");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long from = cal.getTimeInMillis();
        JsonArray courses = new JsonArray();
        for (JsonObject[] lesson : lessons(userId, from, from + AiClassData.DAY - 1)) {
            courses.add(calendarCourse(lesson[0], lesson[1]));
        }
        JsonObject res = new JsonObject();
        res.add("courses", courses);
        res.add("sign", sign(userId, from, from + AiClassData.DAY - 1));
        return AiClassData.ok(res);
    }

    private boolean signedToday(long userId) {
        return Store.find(Store.filter(d.list("signIns"), s -> s.get("userId").getAsLong() == userId),
                "day", d.today()) != null;
    }

    private Object signInState(Request req, long userId) {
        JsonObject all = sign(userId, 0, Long.MAX_VALUE);
        JsonObject b = new JsonObject();
        // 1 not checked in today, 2 checked in.
        b.addProperty("signInState", signedToday(userId) ? 2 : 1);
        b.addProperty("signInDay", all.get("signInDayTotal").getAsInt());
        b.addProperty("signInDayTotal", all.get("signInDayTotal").getAsInt());
        return AiClassData.ok(b);
    }

    private Object signIn(Request req, long userId) {
        if (signedToday(userId)) {
            return AiClassData.fail("今天已经打过卡了");
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("day", d.today());
        d.list("signIns").add(s);
        return AiClassData.ok("success");
    }
}
