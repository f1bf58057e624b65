/* Stands in for the question bank's QbankBaseService (com/evdanix/qbank/network) on the ntk host, and its share list on the ketang host. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import server.Reply;
import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModle {code (200 = success), msg, data}. The user is the query's userId (the client adds it to
 * every request), the subject the body's subId. Papers, questions, points, specials and chapters come from
 * data/qbank.json; what the user does (user papers with their answers, the wrong book, favourites, marks) is kept
 * in the store, so lists, statistics, reports and ranks are computed from it.
 */
final class QbankBaseServiceHandler {

    private static final String NTK = "ntk.test.edu-host.example";
    private static final String KETANG = "ketang.api.test.edu-host.example";
    private static final int NOT_FOUND = 1001;
    private static final int NOT_SIGNED_IN = 1002;
    private static final int SUBMITTED = 1005;

    private final Store store;

    QbankBaseServiceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(NTK, "subject/list", this::subjects);
        router.on(NTK, "subject/examinfos", this::examInfos);
        router.on(NTK, "subject/userinfo", this::userInfo);
        router.on(NTK, "subject/modelinfos", this::modelInfos);
        router.on(NTK, "subject/getIsVipBySku", this::isVip);
        router.on(NTK, "subject/tools", this::tools);
        router.on(NTK, "subject/titleTypes", this::titleTypes);
        router.on(NTK, "points/update", this::pointsUpdate);
        router.on(NTK, "papers/chapters", this::chapters);
        router.on(NTK, "papers/specials", this::specials);
        router.on(NTK, "papers/points", this::points);
        router.on(NTK, "papers/list", this::papers);
        router.on(NTK, "papers/cities", this::cities);
        router.on(NTK, "titles/titles", this::fetchPaper);
        router.on(NTK, "titles/txjxTitles", this::typePaper);
        router.on(NTK, "titles/submits", this::submit);
        router.on(NTK, "titles/do_titles", this::doneTitles);
        router.on(NTK, "titles/statistic", this::statistic);
        router.on(NTK, "titles/collect", this::collect);
        router.on(NTK, "titles/del", this::delete);
        router.on(NTK, "titles/marked", this::mark);
        router.on(NTK, "reports/reports", this::report);
        router.on(NTK, "records/didList", this::records);
        router.on(NTK, "pdf/homework", this::homeworkPdf);
        router.on(NTK, "pdf/homework/file", this::homeworkPdfFile);
        // The video id is the path's last segment: one route per video of the data.
        for (JsonElement video : list("videos")) {
            String videoId = QbankRoutes.string(video.getAsJsonObject(), "videoId");
            router.on(NTK, "cc/getVideo/" + videoId, request -> ok(video.getAsJsonObject().getAsJsonArray("definitions")));
        }
        router.on(KETANG, "appShare/findCommonShareList", request -> QbankRoutes.share(store, request));
    }

    // ---- envelopes and store ----

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "成功");
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    private JsonArray list(String name) {
        return store.list(QbankRoutes.PART, name);
    }

    private static long user(Request request) {
        return request.number("userId", 0);
    }

    private static long subject(Request request) {
        return QbankRoutes.number(request, "subId", 0);
    }

    private JsonObject subjectOf(long subId) {
        return Store.find(list("subjects"), "id", subId);
    }

    private JsonObject title(long titleId) {
        return Store.find(list("titles"), "titleId", titleId);
    }

    private JsonObject paper(long paperId) {
        return Store.find(list("papers"), "id", paperId);
    }

    private JsonArray ofSubject(String name, long subId) {
        return Store.filter(list(name), item -> QbankRoutes.number(item, "subId") == subId);
    }

    /** The user's papers, newest first. */
    private List<JsonObject> userPapers(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : list("userPapers")) {
            if (QbankRoutes.number(item.getAsJsonObject(), "userId") == userId) {
                out.add(0, item.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject userPaper(long userId, String userPaperId) {
        for (JsonObject up : userPapers(userId)) {
            if (QbankRoutes.string(up, "userPaperId").equals(userPaperId)) {
                return up;
            }
        }
        return null;
    }

    private static int status(JsonObject up) {
        return (int) QbankRoutes.number(up, "status");
    }

    /** The user's latest saved or finished paper of a source and id (paper, chapter paper, special or point). */
    private JsonObject lastDone(long userId, int source, long id) {
        for (JsonObject up : userPapers(userId)) {
            if (QbankRoutes.number(up, "source") == source && QbankRoutes.number(up, "paperId") == id
                    && (status(up) == 2 || status(up) == 100)) {
                return up;
            }
        }
        return null;
    }

    /** Puts the user's last attempt and the count of those who did it into the row; returns that count. */
    private int putLastDone(JsonObject row, long userId, int source, long id) {
        JsonObject up = lastDone(userId, source, id);
        row.addProperty("lastDoStatus", up == null ? -1 : status(up));
        row.addProperty("lastDoUserPaperId", up == null ? "" : QbankRoutes.string(up, "userPaperId"));
        row.addProperty("lastAccuracy", up == null || status(up) != 100 ? 0 : accuracy(up));
        int users = (int) QbankRoutes.number(paperOrSpecial(source, id), "doneBase");
        Set<Long> doers = new HashSet<>();
        for (JsonElement item : list("userPapers")) {
            JsonObject other = item.getAsJsonObject();
            if (QbankRoutes.number(other, "source") == source && QbankRoutes.number(other, "paperId") == id && status(other) == 100) {
                doers.add(QbankRoutes.number(other, "userId"));
            }
        }
        row.addProperty("doCountString", (users + doers.size()) + "人做过");
        return users + doers.size();
    }

    private JsonObject paperOrSpecial(int source, long id) {
        JsonObject found = source == 8 ? Store.find(list("specials"), "id", id) : paper(id);
        return found == null ? new JsonObject() : found;
    }

    /**
     * The user's record of a mock exam (its paper done as a mock contest, source 9), in the ClassMockExamRecordBean
     * shape: the latest saved or finished attempt; null when there is none.
     */
    JsonObject mockRecord(long userId, long mockId, long paperId) {
        JsonObject up = lastDone(userId, 9, paperId);
        if (up == null) {
            return null;
        }
        JsonObject record = new JsonObject();
        record.addProperty("mockId", mockId);
        record.addProperty("userPaperId", QbankRoutes.string(up, "userPaperId"));
        record.addProperty("examStatus", status(up));
        record.addProperty("score", status(up) == 100 ? score(up) : 0);
        return record;
    }

    // ---- home ----

    private Object subjects(Request request) {
        long skuId = QbankRoutes.number(request, "skuId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement item : Store.filter(list("subjects"), s -> QbankRoutes.number(s, "skuId") == skuId)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", QbankRoutes.number(item.getAsJsonObject(), "id"));
            row.addProperty("subName", QbankRoutes.string(item.getAsJsonObject(), "subName"));
            out.add(row);
        }
        return out.size() == 0 ? fail(NOT_FOUND, "该考试暂无题库") : ok(out);
    }

    /**
     * Each city's exam, held every year on its day (MM-dd), as a countdown (type 3): ext is the days to the next one in
     * three digits, "000" on the day. With no subject chosen yet (the welcome screen after the exam choice), the exams
     * of the SKU's first subject.
     */
    private Object examInfos(Request request) {
        long subId = subject(request);
        JsonObject subject = subId > 0 ? subjectOf(subId) : Store.find(list("subjects"), "skuId", QbankRoutes.number(request, "skuId", 0));
        if (subject == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("examInfos", QbankRoutes.number(subject, "id"))) {
            JsonObject info = item.getAsJsonObject();
            String[] monthDay = QbankRoutes.string(info, "examDate").split("-");
            JsonObject row = new JsonObject();
            row.addProperty("type", 3);
            row.addProperty("ext", String.format(Locale.ROOT, "%03d", Math.min(daysUntil(Integer.parseInt(monthDay[0]), Integer.parseInt(monthDay[1])), 999)));
            row.addProperty("isNextYear", false);
            row.addProperty("cityName", QbankRoutes.string(info, "cityName"));
            row.addProperty("cityCode", QbankRoutes.number(info, "cityCode"));
            out.add(row);
        }
        return ok(out);
    }

    private static long daysUntil(int month, int day) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar exam = (Calendar) today.clone();
        exam.set(Calendar.MONTH, month - 1);
        exam.set(Calendar.DAY_OF_MONTH, day);
        if (exam.before(today)) {
            exam.add(Calendar.YEAR, 1);
        }
        return Math.round((exam.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /** The questions the user answered in the subject and the share of them answered right. */
    private Object userInfo(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        int done = 0;
        int right = 0;
        for (JsonObject up : userPapers(user(request))) {
            if (QbankRoutes.number(up, "subId") != subId || status(up) == 0) {
                continue;
            }
            JsonObject answers = answers(up);
            for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
                if (answer.getValue().getAsJsonArray().size() == 0) {
                    continue;
                }
                done++;
                JsonObject title = title(Long.parseLong(answer.getKey()));
                if (title != null && QbankRoutes.sameAnswer(title, answer.getValue().getAsJsonArray())) {
                    right++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("doTitleCount", done);
        data.addProperty("accuracy", done == 0 ? 0 : Math.round(right * 1000.0 / done) / 10.0);
        return ok(data);
    }

    private Object modelInfos(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("models", subId)) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            row.remove("subId");
            out.add(row);
        }
        return ok(out);
    }

    /** Whether the user is a VIP of the sku (the query's skuId). */
    private Object isVip(Request request) {
        long skuId = request.number("skuId", 0);
        long userId = user(request);
        boolean vip = QbankRoutes.mine(list("vips"), userId, "skuId", skuId).size() > 0;
        return ok(new JsonPrimitive(vip));
    }

    /** The answer tools of the question's subject. */
    private Object tools(Request request) {
        JsonObject title = title(QbankRoutes.number(request, "titleId", 0));
        if (title == null) {
            return fail(NOT_FOUND, "试题不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("tools", QbankRoutes.number(title, "subId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("toolsCoder", QbankRoutes.number(item.getAsJsonObject(), "toolsCoder"));
            out.add(row);
        }
        return ok(out);
    }

    private Object pointsUpdate(Request request) {
        JsonObject update = Store.find(list("pointsUpdates"), "subId", subject(request));
        if (subjectOf(subject(request)) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isAlert", update == null ? 0 : QbankRoutes.number(update, "isAlert"));
        data.addProperty("details", update == null ? "" : QbankRoutes.string(update, "details"));
        return ok(data);
    }

    // ---- lists ----

    private Object chapters(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        long chapterId = QbankRoutes.number(request, "chapterId", 0);
        long userId = user(request);
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("chapters", subId)) {
            JsonObject chapter = item.getAsJsonObject();
            if (chapterId > 0 && QbankRoutes.number(chapter, "id") != chapterId) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", QbankRoutes.number(chapter, "id"));
            row.addProperty("name", QbankRoutes.string(chapter, "name"));
            row.addProperty("difficulty", QbankRoutes.number(chapter, "difficulty"));
            JsonArray papers = new JsonArray();
            int doers = 0;
            for (JsonElement id : chapter.getAsJsonArray("papers")) {
                JsonObject paper = paper(id.getAsLong());
                JsonObject vo = new JsonObject();
                vo.addProperty("id", id.getAsLong());
                vo.addProperty("name", QbankRoutes.string(paper, "name"));
                vo.addProperty("difficulty", QbankRoutes.number(paper, "difficulty"));
                doers = Math.max(doers, putLastDone(vo, userId, 2, id.getAsLong()));
                papers.add(vo);
            }
            row.addProperty("doCountString", doers + "人做过");
            row.addProperty("childCount", papers.size());
            row.add("paperList", papers);
            out.add(row);
        }
        return ok(out);
    }

    private Object specials(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        long specialId = QbankRoutes.number(request, "specialId", 0);
        long userId = user(request);
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("specials", subId)) {
            JsonObject special = item.getAsJsonObject();
            long id = QbankRoutes.number(special, "id");
            if (specialId > 0 && id != specialId) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", QbankRoutes.string(special, "name"));
            row.addProperty("hotDegree", QbankRoutes.number(special, "hotDegree"));
            row.addProperty("proportion", special.get("proportion").getAsDouble());
            putLastDone(row, userId, 8, id);
            int finished = 0;
            double best = 0;
            for (JsonObject up : userPapers(userId)) {
                if (QbankRoutes.number(up, "source") == 8 && QbankRoutes.number(up, "paperId") == id && status(up) == 100) {
                    finished++;
                    best = Math.max(best, accuracy(up));
                }
            }
            row.addProperty("accuracy", best);
            row.addProperty("doCount", finished);
            row.remove("doCountString");
            out.add(row);
        }
        return ok(out);
    }

    /** The point tree of a subject: the top points for pointId 0, else the children of the point; each with the user's progress. */
    private Object points(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        long parent = QbankRoutes.number(request, "pointId", 0);
        long userId = user(request);
        Set<Long> answered = answeredTitles(userId);
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("points", subId)) {
            JsonObject point = item.getAsJsonObject();
            if (QbankRoutes.number(point, "parentId") != parent) {
                continue;
            }
            out.add(pointRow(point, userId, answered, false));
        }
        return ok(out);
    }

    /**
     * A point with its children: the count of its questions in the set (done), and of all its questions, or with
     * onlyCounted of those in the set again (the children without any left out).
     */
    private JsonObject pointRow(JsonObject point, long userId, Set<Long> counted, boolean onlyCounted) {
        long id = QbankRoutes.number(point, "id");
        List<Long> titles = titlesOfPoint(id);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", QbankRoutes.string(point, "name"));
        row.addProperty("starNum", QbankRoutes.number(point, "starNum"));
        JsonObject up = lastDone(userId, 10, id);
        row.addProperty("lastDoStatus", up == null ? -1 : status(up));
        int inSet = 0;
        for (Long titleId : titles) {
            if (counted.contains(titleId)) {
                inSet++;
            }
        }
        row.addProperty("doTitleCount", inSet);
        row.addProperty("titleCount", onlyCounted ? inSet : titles.size());
        JsonArray children = new JsonArray();
        for (JsonElement child : list("points")) {
            if (QbankRoutes.number(child.getAsJsonObject(), "parentId") == id) {
                JsonObject childRow = pointRow(child.getAsJsonObject(), userId, counted, onlyCounted);
                if (!onlyCounted || childRow.get("titleCount").getAsInt() > 0) {
                    children.add(childRow);
                }
            }
        }
        row.add("childPoints", children);
        row.addProperty("childCount", children.size());
        return row;
    }

    /** The questions of a point and of its children. */
    private List<Long> titlesOfPoint(long pointId) {
        Set<Long> points = new HashSet<>();
        points.add(pointId);
        for (JsonElement child : list("points")) {
            if (QbankRoutes.number(child.getAsJsonObject(), "parentId") == pointId) {
                points.add(QbankRoutes.number(child.getAsJsonObject(), "id"));
            }
        }
        List<Long> out = new ArrayList<>();
        for (JsonElement item : list("titles")) {
            for (JsonElement point : item.getAsJsonObject().getAsJsonArray("points")) {
                if (points.contains(point.getAsLong())) {
                    out.add(QbankRoutes.number(item.getAsJsonObject(), "titleId"));
                    break;
                }
            }
        }
        return out;
    }

    private Set<Long> answeredTitles(long userId) {
        Set<Long> out = new HashSet<>();
        for (JsonObject up : userPapers(userId)) {
            if (status(up) == 0) {
                continue;
            }
            for (Map.Entry<String, JsonElement> answer : answers(up).entrySet()) {
                if (answer.getValue().getAsJsonArray().size() > 0) {
                    out.add(Long.parseLong(answer.getKey()));
                }
            }
        }
        return out;
    }

    /** Past papers (type 3) or predicted ones (5) of the subject, in a city (0 = every city), one page at a time. */
    private Object papers(Request request) {
        long subId = subject(request);
        int type = (int) QbankRoutes.number(request, "type", 0);
        long city = QbankRoutes.number(request, "cityCode", 0);
        int pageNum = (int) QbankRoutes.number(request, "pageNum", 1);
        int pageSize = (int) QbankRoutes.number(request, "pageSize", 10);
        if (subjectOf(subId) == null || pageNum < 1 || pageSize < 1) {
            return fail(NOT_FOUND, "参数错误");
        }
        JsonArray matching = Store.filter(ofSubject("papers", subId), p -> QbankRoutes.number(p, "type") == type
                && (city == 0 || QbankRoutes.number(p, "cityCode") == city || QbankRoutes.number(p, "cityCode") == 0));
        JsonArray rows = new JsonArray();
        for (JsonElement item : Store.page(matching, pageNum, pageSize, 1)) {
            JsonObject paper = item.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", QbankRoutes.number(paper, "id"));
            row.addProperty("name", QbankRoutes.string(paper, "name"));
            row.addProperty("difficulty", QbankRoutes.number(paper, "difficulty"));
            putLastDone(row, user(request), type, QbankRoutes.number(paper, "id"));
            row.remove("lastAccuracy");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("papers", rows);
        data.add("cities", new JsonArray());
        return ok(data);
    }

    /** The cities that have papers of the type in the subject. */
    private Object cities(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        int type = (int) QbankRoutes.number(request, "type", 0);
        Map<Long, String> cities = new LinkedHashMap<>();
        for (JsonElement item : ofSubject("papers", subId)) {
            JsonObject paper = item.getAsJsonObject();
            if (QbankRoutes.number(paper, "type") == type && QbankRoutes.number(paper, "cityCode") > 0) {
                cities.put(QbankRoutes.number(paper, "cityCode"), QbankRoutes.string(paper, "cityName"));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, String> city : cities.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("cityCode", city.getKey());
            row.addProperty("cityName", city.getValue());
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("papers", new JsonArray());
        data.add("cities", out);
        return ok(data);
    }

    /** The question types of the subject for type training. */
    private Object titleTypes(Request request) {
        long subId = subject(request);
        if (subjectOf(subId) == null) {
            return fail(NOT_FOUND, "科目不存在");
        }
        Map<Long, String> types = new LinkedHashMap<>();
        for (JsonElement item : ofSubject("titles", subId)) {
            JsonObject title = item.getAsJsonObject();
            types.put(QbankRoutes.number(title, "typeModel"), QbankRoutes.string(title, "typeName"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, String> type : types.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("typeName", type.getValue());
            row.addProperty("bigTitleType", type.getKey());
            row.add("titles", new JsonArray());
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("titleTypes", out);
        return ok(data);
    }

    // ---- papers ----

    /**
     * A paper by the body's id and type: the user's own paper when the id is one of theirs (to go on with it, or to
     * read it finished), else a new user paper of the source: a chapter, past, predicted or mock paper by its id,
     * a special's or a point's questions, or the subject's unanswered questions for fast training (12).
     */
    private Object fetchPaper(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = QbankRoutes.text(request, "id");
        int source = (int) QbankRoutes.number(request, "type", 0);
        int modelType = (int) QbankRoutes.number(request, "modelType", 2);
        JsonObject own = userPaper(userId, id);
        if (own != null) {
            return ok(paperEntity(own, modelType));
        }
        long paperId;
        try {
            paperId = Long.parseLong(id);
        } catch (RuntimeException e) {
            return fail(NOT_FOUND, "试卷不存在");
        }
        String name;
        long subId;
        List<Long> titles = new ArrayList<>();
        JsonObject paper = null;
        if (source == 8) {
            JsonObject special = Store.find(list("specials"), "id", paperId);
            if (special == null) {
                return fail(NOT_FOUND, "专项不存在");
            }
            name = QbankRoutes.string(special, "name");
            subId = QbankRoutes.number(special, "subId");
            for (JsonElement titleId : special.getAsJsonArray("titles")) {
                titles.add(titleId.getAsLong());
            }
        } else if (source == 10) {
            JsonObject point = Store.find(list("points"), "id", paperId);
            if (point == null) {
                return fail(NOT_FOUND, "考点不存在");
            }
            name = QbankRoutes.string(point, "name");
            subId = QbankRoutes.number(point, "subId");
            titles = titlesOfPoint(paperId);
        } else if (source == 12) {
            if (subjectOf(paperId) == null) {
                return fail(NOT_FOUND, "科目不存在");
            }
            name = "刷刷题";
            subId = paperId;
            Set<Long> answered = answeredTitles(userId);
            for (JsonElement item : ofSubject("titles", subId)) {
                long titleId = QbankRoutes.number(item.getAsJsonObject(), "titleId");
                if (!answered.contains(titleId) && titles.size() < 5) {
                    titles.add(titleId);
                }
            }
        } else {
            paper = paper(paperId);
            if (paper == null || QbankRoutes.number(paper, "type") != source && !(source == 4 || source == 1 || source == 18)) {
                return fail(NOT_FOUND, "试卷不存在");
            }
            name = QbankRoutes.string(paper, "name");
            subId = QbankRoutes.number(paper, "subId");
            for (JsonElement titleId : paper.getAsJsonArray("titles")) {
                titles.add(titleId.getAsLong());
            }
        }
        // in minutes, as the intro page and the timer read it: a paper's own, else two minutes a question
        long totalTime = titles.isEmpty() ? 0 : paper == null ? titles.size() * 2L : QbankRoutes.number(paper, "totalTime");
        return ok(paperEntity(newUserPaper(userId, source, paperId, subId, name, titles, totalTime), modelType));
    }

    /** Type training (20): the user's paper by userPaperId, or a new one of the subject's questions of the chosen types. */
    private Object typePaper(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        int modelType = (int) QbankRoutes.number(request, "modelType", 2);
        String userPaperId = QbankRoutes.text(request, "userPaperId");
        if (userPaperId != null) {
            JsonObject own = userPaper(userId, userPaperId);
            return own == null ? fail(NOT_FOUND, "试卷不存在") : ok(paperEntity(own, modelType));
        }
        long subId = subject(request);
        String chosen = QbankRoutes.text(request, "bigTitleTypes");
        if (subjectOf(subId) == null || chosen == null || chosen.trim().isEmpty()) {
            return fail(NOT_FOUND, "请选择题型");
        }
        Set<Long> types = new HashSet<>();
        for (String type : chosen.split(",")) {
            try {
                types.add(Long.parseLong(type.trim()));
            } catch (NumberFormatException e) {
                return fail(NOT_FOUND, "题型错误");
            }
        }
        List<Long> titles = new ArrayList<>();
        for (JsonElement item : ofSubject("titles", subId)) {
            if (types.contains(QbankRoutes.number(item.getAsJsonObject(), "typeModel"))) {
                titles.add(QbankRoutes.number(item.getAsJsonObject(), "titleId"));
            }
        }
        return ok(paperEntity(newUserPaper(userId, 20, subId, subId, "题型训练", titles, titles.size() * 2L), modelType));
    }

    private JsonObject newUserPaper(long userId, int source, long paperId, long subId, String name, List<Long> titles, long totalTime) {
        JsonObject up = new JsonObject();
        up.addProperty("userPaperId", String.valueOf(store.nextId()));
        up.addProperty("userId", userId);
        up.addProperty("source", source);
        up.addProperty("paperId", paperId);
        up.addProperty("subId", subId);
        up.addProperty("name", name);
        JsonArray ids = new JsonArray();
        for (Long titleId : titles) {
            ids.add(titleId);
        }
        up.add("titles", ids);
        up.addProperty("totalTime", totalTime);
        up.addProperty("status", 0);
        up.addProperty("useTime", 0);
        up.addProperty("doTime", System.currentTimeMillis());
        up.add("answers", new JsonObject());
        up.add("marks", new JsonArray());
        list("userPapers").add(up);
        return up;
    }

    private static JsonObject answers(JsonObject up) {
        if (!up.has("answers")) {
            up.add("answers", new JsonObject());
        }
        return up.getAsJsonObject("answers");
    }

    private static JsonArray userAnswer(JsonObject up, long titleId) {
        JsonElement answer = answers(up).get(String.valueOf(titleId));
        return answer == null ? new JsonArray() : answer.getAsJsonArray();
    }

    /** -1 unanswered, 1 right, 0 wrong. */
    private int titleStatus(JsonObject up, JsonObject title) {
        JsonArray answer = userAnswer(up, QbankRoutes.number(title, "titleId"));
        return answer.size() == 0 ? -1 : QbankRoutes.sameAnswer(title, answer) ? 1 : 0;
    }

    private static final String[] TYPE_NAMES = {"", "单项选择题", "多项选择题"};

    /** A user paper in the PaperEntity shape, its questions grouped by type; modelType 3 (wrong analysis) keeps the wrong ones. */
    private JsonObject paperEntity(JsonObject up, int modelType) {
        long userId = QbankRoutes.number(up, "userId");
        boolean finished = status(up) == 100;
        Set<Long> marks = new HashSet<>();
        for (JsonElement mark : up.getAsJsonArray("marks")) {
            marks.add(mark.getAsLong());
        }
        Map<Long, JsonArray> groups = new LinkedHashMap<>();
        Map<Long, Double> groupScores = new LinkedHashMap<>();
        int errors = 0;
        int count = 0;
        double totalScore = 0;
        for (JsonElement titleId : up.getAsJsonArray("titles")) {
            JsonObject title = title(titleId.getAsLong());
            if (title == null) {
                continue;
            }
            int titleStatus = titleStatus(up, title);
            if (titleStatus == 0) {
                errors++;
            }
            count++;
            totalScore += title.get("score").getAsDouble();
            if (modelType == 3 && titleStatus == 1) {
                continue;
            }
            long type = QbankRoutes.number(title, "typeModel");
            JsonObject row = titleEntity(title, userId);
            row.addProperty("hadMarked", marks.contains(titleId.getAsLong()) ? 1 : 0);
            row.add("userAnswers", userAnswer(up, titleId.getAsLong()));
            row.addProperty("status", finished || titleStatus == -1 ? titleStatus : 5);
            row.addProperty("userScore", titleStatus == 1 ? title.get("score").getAsDouble() : 0);
            if (!groups.containsKey(type)) {
                groups.put(type, new JsonArray());
                groupScores.put(type, 0.0);
            }
            groups.get(type).add(row);
            groupScores.put(type, groupScores.get(type) + title.get("score").getAsDouble());
        }
        JsonArray types = new JsonArray();
        JsonArray typeScore = new JsonArray();
        for (Map.Entry<Long, JsonArray> group : groups.entrySet()) {
            JsonObject type = new JsonObject();
            String name = group.getKey() < TYPE_NAMES.length ? TYPE_NAMES[group.getKey().intValue()] : "综合题";
            type.addProperty("typeName", name);
            type.addProperty("tiJudge", "本类题共" + group.getValue().size() + "小题，共" + fmt(groupScores.get(group.getKey())) + "分");
            type.addProperty("bigTitleType", group.getKey());
            type.add("titles", group.getValue());
            types.add(type);
            JsonObject score = new JsonObject();
            score.addProperty("typeName", name);
            score.addProperty("tiJudge", fmt(groupScores.get(group.getKey())));
            typeScore.add(score);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("name", QbankRoutes.string(up, "name"));
        paper.addProperty("status", status(up));
        paper.addProperty("userPaperId", QbankRoutes.string(up, "userPaperId"));
        paper.addProperty("useTime", QbankRoutes.number(up, "useTime"));
        paper.addProperty("totalCount", count);
        paper.addProperty("errorCount", errors);
        paper.addProperty("modelType", modelType);
        paper.addProperty("totalTime", QbankRoutes.number(up, "totalTime"));
        paper.addProperty("totalScore", totalScore);
        paper.add("titleTypes", types);
        paper.add("typeScore", typeScore);
        return paper;
    }

    private static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A question in the TitleEntity shape, with its statistics over every user's finished papers and the user's favourite state. */
    private JsonObject titleEntity(JsonObject title, long userId) {
        long titleId = QbankRoutes.number(title, "titleId");
        JsonObject row = new JsonObject();
        row.addProperty("titleId", titleId);
        row.addProperty("hadMarked", 0);
        row.addProperty("typeModel", QbankRoutes.number(title, "typeModel"));
        row.addProperty("typeName", QbankRoutes.string(title, "typeName"));
        row.addProperty("tiJudge", "");
        row.addProperty("status", -1);
        row.addProperty("score", title.get("score").getAsDouble());
        row.addProperty("userScore", 0);
        row.addProperty("useTime", 0);
        row.addProperty("hadCollected", inSet("collect", userId, titleId) ? 1 : 0);
        row.addProperty("isRemove", false);
        row.add("answers", title.getAsJsonArray("answers"));
        row.add("userAnswers", new JsonArray());
        JsonArray analyze = new JsonArray();
        analyze.add(QbankRoutes.string(title, "analyze"));
        row.add("analyzeTexts", analyze);
        row.addProperty("analyzeVoiceUrl", "");
        row.addProperty("des", QbankRoutes.string(title, "des"));
        row.addProperty("desAudio", "");
        row.addProperty("diffcultyLevel", QbankRoutes.number(title, "diffcultyLevel"));
        int done = 0;
        int wrong = 0;
        for (JsonElement item : list("userPapers")) {
            JsonObject up = item.getAsJsonObject();
            if (status(up) == 100 && userAnswer(up, titleId).size() > 0) {
                done++;
                if (!QbankRoutes.sameAnswer(title, userAnswer(up, titleId))) {
                    wrong++;
                }
            }
        }
        row.addProperty("doCount", done + QbankRoutes.number(title, "doneBase"));
        row.addProperty("errorCount", wrong + QbankRoutes.number(title, "wrongBase"));
        row.addProperty("letvVuId", QbankRoutes.string(title, "videoId"));
        JsonArray options = new JsonArray();
        for (JsonElement option : title.getAsJsonArray("options")) {
            JsonObject entity = new JsonObject();
            entity.addProperty("optionContent", option.getAsString());
            options.add(entity);
        }
        row.add("options", options);
        row.add("paragraphMatchs", new JsonArray());
        // Each point as its chain from the top point down: the top point with the question's point below it.
        JsonArray points = new JsonArray();
        for (JsonElement pointId : title.getAsJsonArray("points")) {
            JsonObject point = Store.find(list("points"), "id", pointId.getAsLong());
            if (point == null) {
                continue;
            }
            JsonObject entity = pointEntity(point);
            JsonObject parent = Store.find(list("points"), "id", QbankRoutes.number(point, "parentId"));
            if (parent != null) {
                JsonObject top = pointEntity(parent);
                top.getAsJsonArray("childrenPoints").add(entity);
                entity = top;
            }
            points.add(entity);
        }
        row.add("points", points);
        row.add("childTitles", new JsonArray());
        row.addProperty("currentProgress", 0);
        row.addProperty("totalTime", 0);
        row.addProperty("didTime", "");
        return row;
    }

    private static JsonObject pointEntity(JsonObject point) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", QbankRoutes.number(point, "id"));
        entity.addProperty("name", QbankRoutes.string(point, "name"));
        entity.addProperty("epName", QbankRoutes.string(point, "name"));
        entity.addProperty("frequence", QbankRoutes.number(point, "starNum"));
        entity.add("childrenPoints", new JsonArray());
        return entity;
    }

    /**
     * Answers of a user paper: examType 3 hands it in (scored against the data's answers; wrong questions go to the
     * wrong book; status 100), 2 saves it to go on later (status 2). Type 11 is one question answered in wrong-book
     * or favourites practice: a wrong answer keeps it in, or puts it into, the wrong book.
     */
    private Object submit(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        JsonObject body = QbankRoutes.body(request);
        JsonArray titles = body.has("titles") && body.get("titles").isJsonArray() ? body.getAsJsonArray("titles") : new JsonArray();
        if (QbankRoutes.number(body, "type") == 11) {
            for (JsonElement item : titles) {
                JsonObject answered = item.getAsJsonObject();
                JsonObject title = title(QbankRoutes.number(answered, "titleId"));
                if (title == null) {
                    return fail(NOT_FOUND, "试题不存在");
                }
                JsonArray answer = answered.has("answers") && answered.get("answers").isJsonArray() ? answered.getAsJsonArray("answers") : new JsonArray();
                if (answer.size() > 0 && !QbankRoutes.sameAnswer(title, answer)) {
                    addToSet("wrong", userId, title, answer);
                }
            }
            return ok(null);
        }
        JsonObject up = userPaper(userId, QbankRoutes.string(body, "userPaperId"));
        if (up == null) {
            return fail(NOT_FOUND, "试卷不存在");
        }
        if (status(up) == 100) {
            return fail(SUBMITTED, "试卷已提交，请勿重复提交");
        }
        for (JsonElement item : titles) {
            JsonObject answered = item.getAsJsonObject();
            long titleId = QbankRoutes.number(answered, "titleId");
            if (answered.has("answers") && answered.get("answers").isJsonArray()) {
                answers(up).add(String.valueOf(titleId), answered.getAsJsonArray("answers"));
            }
        }
        up.addProperty("useTime", QbankRoutes.number(body, "useTime"));
        up.addProperty("doTime", System.currentTimeMillis());
        if (QbankRoutes.number(body, "examType") == 3) {
            up.addProperty("status", 100);
            for (JsonElement titleId : up.getAsJsonArray("titles")) {
                JsonObject title = title(titleId.getAsLong());
                if (title != null && titleStatus(up, title) == 0) {
                    addToSet("wrong", userId, title, userAnswer(up, titleId.getAsLong()));
                }
            }
        } else {
            up.addProperty("status", 2);
        }
        return ok(paperEntity(up, 2));
    }

    // ---- wrong book and favourites ----

    private boolean inSet(String set, long userId, long titleId) {
        return QbankRoutes.mine(list(set), userId, "titleId", titleId).size() > 0;
    }

    private void addToSet(String set, long userId, JsonObject title, JsonArray answer) {
        long titleId = QbankRoutes.number(title, "titleId");
        removeFromSet(set, userId, QbankRoutes.number(title, "subId"), titleId, 0);
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", userId);
        entry.addProperty("titleId", titleId);
        entry.addProperty("subId", QbankRoutes.number(title, "subId"));
        entry.add("answers", answer == null ? new JsonArray() : answer);
        entry.addProperty("time", System.currentTimeMillis());
        list(set).add(entry);
    }

    /** The user's entries of a set in a subject (and point, with its children), newest first. */
    private List<JsonObject> setEntries(String set, long userId, long subId, long pointId) {
        Set<Long> ofPoint = pointId > 0 ? new HashSet<>(titlesOfPoint(pointId)) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : list(set)) {
            JsonObject entry = item.getAsJsonObject();
            if (QbankRoutes.number(entry, "userId") == userId && QbankRoutes.number(entry, "subId") == subId
                    && (ofPoint == null || ofPoint.contains(QbankRoutes.number(entry, "titleId")))) {
                out.add(0, entry);
            }
        }
        return out;
    }

    private static String setOf(String mold) {
        return "SC".equals(mold) ? "collect" : "CT".equals(mold) ? "wrong" : null;
    }

    /** One page of the wrong book (mold CT) or favourites (SC) of the subject (the body's id), with the user's last answers. */
    private Object doneTitles(Request request) {
        long userId = user(request);
        String set = setOf(QbankRoutes.text(request, "mold"));
        long subId = QbankRoutes.number(request, "id", 0);
        int pageNum = (int) QbankRoutes.number(request, "pageNum", 1);
        int pageSize = (int) QbankRoutes.number(request, "pageSize", 10);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        if (set == null || subjectOf(subId) == null || pageNum < 1 || pageSize < 1) {
            return fail(NOT_FOUND, "参数错误");
        }
        List<JsonObject> entries = setEntries(set, userId, subId, QbankRoutes.number(request, "foreignId", 0));
        JsonArray titles = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < entries.size() && i < pageNum * pageSize; i++) {
            JsonObject title = title(QbankRoutes.number(entries.get(i), "titleId"));
            JsonObject row = titleEntity(title, userId);
            JsonArray answer = entries.get(i).getAsJsonArray("answers");
            row.add("userAnswers", answer);
            row.addProperty("status", answer.size() == 0 ? -1 : QbankRoutes.sameAnswer(title, answer) ? 1 : 0);
            row.addProperty("didTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(QbankRoutes.number(entries.get(i), "time")));
            titles.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("titleCount", entries.size());
        data.add("titles", titles);
        return ok(data);
    }

    /** The point tree of the wrong book (type CT) or favourites (SC): the points that hold the user's questions, with their counts. */
    private Object statistic(Request request) {
        long userId = user(request);
        String set = setOf(QbankRoutes.text(request, "type"));
        long subId = subject(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        if (set == null || subjectOf(subId) == null) {
            return fail(NOT_FOUND, "参数错误");
        }
        Set<Long> counted = new HashSet<>();
        for (JsonObject entry : setEntries(set, userId, subId, 0)) {
            counted.add(QbankRoutes.number(entry, "titleId"));
        }
        long parent = QbankRoutes.number(request, "pointId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSubject("points", subId)) {
            if (QbankRoutes.number(item.getAsJsonObject(), "parentId") == parent) {
                JsonObject row = pointRow(item.getAsJsonObject(), userId, counted, true);
                if (row.get("titleCount").getAsInt() > 0) {
                    out.add(row);
                }
            }
        }
        return ok(out);
    }

    /** Adds a question to favourites (type 0, the state it had) or takes it out (1). */
    private Object collect(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        JsonObject body = QbankRoutes.body(request);
        JsonObject given = body.has("title") && body.get("title").isJsonObject() ? body.getAsJsonObject("title") : new JsonObject();
        JsonObject title = title(QbankRoutes.number(given, "titleId"));
        if (title == null) {
            return fail(NOT_FOUND, "试题不存在");
        }
        if (QbankRoutes.number(body, "type") == 0) {
            addToSet("collect", userId, title, given.has("answers") && given.get("answers").isJsonArray() ? given.getAsJsonArray("answers") : new JsonArray());
            return ok(new JsonPrimitive("收藏成功"));
        }
        removeFromSet("collect", userId, QbankRoutes.number(title, "subId"), QbankRoutes.number(title, "titleId"), 0);
        return ok(new JsonPrimitive("取消收藏"));
    }

    /** Takes the user's entries of a subject (and point), or the one of a question (titleId), out of a set. */
    private void removeFromSet(String set, long userId, long subId, long titleId, long pointId) {
        for (JsonObject entry : setEntries(set, userId, subId, pointId)) {
            if (titleId <= 0 || QbankRoutes.number(entry, "titleId") == titleId) {
                list(set).remove(entry);
            }
        }
    }

    /** Takes one question (titleId) or all of a point (foreignId) or of the subject out of the wrong book (mold CT) or favourites (SC). */
    private Object delete(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        String set = setOf(QbankRoutes.text(request, "mold"));
        long titleId = QbankRoutes.number(request, "titleId", 0);
        long subId = QbankRoutes.number(request, "id", 0);
        if (titleId > 0 && title(titleId) != null) {
            subId = QbankRoutes.number(title(titleId), "subId");
        }
        if (set == null || subjectOf(subId) == null) {
            return fail(NOT_FOUND, "参数错误");
        }
        removeFromSet(set, userId, subId, titleId, QbankRoutes.number(request, "foreignId", 0));
        return ok(new JsonPrimitive("删除成功"));
    }

    /** Marks (type 1) or unmarks (0) a question of the user's paper; the paper shows the mark when read again. */
    private Object mark(Request request) {
        JsonObject up = userPaper(user(request), QbankRoutes.text(request, "userPaperId"));
        long titleId = QbankRoutes.number(request, "titleId", 0);
        if (up == null || title(titleId) == null) {
            return fail(NOT_FOUND, "试卷不存在");
        }
        JsonArray marks = up.getAsJsonArray("marks");
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (marks.get(i).getAsLong() == titleId) {
                marks.remove(i);
            }
        }
        boolean marked = QbankRoutes.number(request, "type", 0) == 1;
        if (marked) {
            marks.add(titleId);
        }
        return ok(new JsonPrimitive(marked ? "1" : "0"));
    }

    // ---- reports and records ----

    private double accuracy(JsonObject up) {
        int count = 0;
        int right = 0;
        for (JsonElement titleId : up.getAsJsonArray("titles")) {
            JsonObject title = title(titleId.getAsLong());
            if (title != null) {
                count++;
                if (titleStatus(up, title) == 1) {
                    right++;
                }
            }
        }
        return count == 0 ? 0 : Math.round(right * 1000.0 / count) / 10.0;
    }

    private double score(JsonObject up) {
        double score = 0;
        for (JsonElement titleId : up.getAsJsonArray("titles")) {
            JsonObject title = title(titleId.getAsLong());
            if (title != null && titleStatus(up, title) == 1) {
                score += title.get("score").getAsDouble();
            }
        }
        return score;
    }

    /**
     * The report of a finished user paper: its questions right of all, accuracy and score, the accuracy of the
     * user's earlier attempts, the points with their counts; a mock (source 9) adds the rank among everyone's best
     * attempt at the paper and the top of that list.
     */
    private Object report(Request request) {
        JsonObject up = userPaper(user(request), QbankRoutes.text(request, "userPaperId"));
        if (up == null || status(up) != 100) {
            return fail(NOT_FOUND, "报告不存在");
        }
        int count = 0;
        int right = 0;
        Map<Long, int[]> leaves = new LinkedHashMap<>();
        for (JsonElement titleId : up.getAsJsonArray("titles")) {
            JsonObject title = title(titleId.getAsLong());
            if (title == null) {
                continue;
            }
            count++;
            boolean isRight = titleStatus(up, title) == 1;
            if (isRight) {
                right++;
            }
            for (JsonElement point : title.getAsJsonArray("points")) {
                int[] counts = leaves.computeIfAbsent(point.getAsLong(), k -> new int[2]);
                counts[0]++;
                counts[1] += isRight ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("correct", accuracy(up));
        data.addProperty("count", count);
        data.addProperty("rightCount", right);
        data.addProperty("score", score(up));
        JsonObject correc = new JsonObject();
        correc.addProperty("correct", accuracy(up));
        data.add("correc", correc);
        JsonArray pointInfos = pointInfos(leaves);
        addPower(pointInfos, up);
        data.add("pointInfos", pointInfos);
        data.add("pointInfoForAi", mastery(leaves));
        data.addProperty("paperId", String.valueOf(QbankRoutes.number(up, "paperId")));
        data.addProperty("paperName", QbankRoutes.string(up, "name"));
        if (QbankRoutes.number(up, "source") == 9) {
            addRank(data, up);
        }
        return ok(data);
    }

    /** The report's points: each top point with the counts of its questions in the paper, its children below it. */
    private JsonArray pointInfos(Map<Long, int[]> leaves) {
        Map<Long, JsonObject> tops = new LinkedHashMap<>();
        for (Map.Entry<Long, int[]> leaf : leaves.entrySet()) {
            JsonObject point = Store.find(list("points"), "id", leaf.getKey());
            if (point == null) {
                continue;
            }
            long parentId = QbankRoutes.number(point, "parentId");
            JsonObject parent = parentId == 0 ? point : Store.find(list("points"), "id", parentId);
            JsonObject top = tops.computeIfAbsent(QbankRoutes.number(parent, "id"), k -> {
                JsonObject info = new JsonObject();
                info.addProperty("pointName", QbankRoutes.string(parent, "name"));
                info.add("hasNumberMap", counts(0, 0));
                info.add("children", new JsonArray());
                return info;
            });
            JsonObject totals = top.getAsJsonObject("hasNumberMap");
            top.add("hasNumberMap", counts(totals.get("totleCount").getAsInt() + leaf.getValue()[0],
                    totals.get("rightCount").getAsInt() + leaf.getValue()[1]));
            if (parentId != 0) {
                JsonObject child = new JsonObject();
                child.addProperty("pointName", QbankRoutes.string(point, "name"));
                child.add("hasNumberMap", counts(leaf.getValue()[0], leaf.getValue()[1]));
                child.add("children", new JsonArray());
                top.getAsJsonArray("children").add(child);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject top : tops.values()) {
            out.add(top);
        }
        return out;
    }

    /** Each point of the paper as the AI report shows it: its questions right of all (stage/portion), mastered when all are. */
    private JsonArray mastery(Map<Long, int[]> leaves) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, int[]> leaf : leaves.entrySet()) {
            JsonObject point = Store.find(list("points"), "id", leaf.getKey());
            if (point == null) {
                continue;
            }
            int levels = 0;
            List<Long> titles = titlesOfPoint(leaf.getKey());
            for (Long titleId : titles) {
                levels += QbankRoutes.number(title(titleId), "diffcultyLevel");
            }
            int difficulty = titles.isEmpty() ? 0 : Math.max(0, Math.min(2, Math.round((float) levels / titles.size()) - 1));
            boolean master = leaf.getValue()[1] == leaf.getValue()[0];
            JsonObject row = new JsonObject();
            row.addProperty("pointName", QbankRoutes.string(point, "name"));
            row.addProperty("grasp", leaf.getValue()[1] * 100 / leaf.getValue()[0]);
            row.addProperty("smilingFace", master ? 1 : -1);
            row.addProperty("difficulty", difficulty);
            row.addProperty("nextDifficulty", master ? Math.min(2, difficulty + 1) : difficulty);
            row.addProperty("stage", leaf.getValue()[1]);
            row.addProperty("portion", leaf.getValue()[0]);
            row.addProperty("allMaster", master);
            out.add(row);
        }
        return out;
    }

    /** The user's accuracy on each top point before this paper and with it, and which way it went (1 up, 0 same, -1 down). */
    private void addPower(JsonArray pointInfos, JsonObject up) {
        long userId = QbankRoutes.number(up, "userId");
        for (JsonElement item : pointInfos) {
            JsonObject info = item.getAsJsonObject();
            JsonObject point = Store.find(Store.filter(list("points"), p -> QbankRoutes.number(p, "parentId") == 0), "name", QbankRoutes.string(info, "pointName"));
            Set<Long> titles = point == null ? new HashSet<>() : new HashSet<>(titlesOfPoint(QbankRoutes.number(point, "id")));
            int[] before = new int[2];
            int[] after = new int[2];
            for (JsonObject other : userPapers(userId)) {
                if (status(other) != 100 || QbankRoutes.number(other, "doTime") > QbankRoutes.number(up, "doTime")) {
                    continue;
                }
                for (JsonElement titleId : other.getAsJsonArray("titles")) {
                    JsonObject title = title(titleId.getAsLong());
                    if (title == null || !titles.contains(titleId.getAsLong()) || titleStatus(other, title) == -1) {
                        continue;
                    }
                    int right = titleStatus(other, title) == 1 ? 1 : 0;
                    after[0]++;
                    after[1] += right;
                    if (other != up) {
                        before[0]++;
                        before[1] += right;
                    }
                }
            }
            float beforeRate = before[0] == 0 ? 0 : before[1] * 100f / before[0];
            float afterRate = after[0] == 0 ? 0 : after[1] * 100f / after[0];
            info.addProperty("beforeAccuracRate", beforeRate);
            info.addProperty("afterAccuracRate", afterRate);
            info.addProperty("fluctuate", Float.compare(afterRate, beforeRate));
        }
    }

    private static JsonObject counts(int total, int right) {
        JsonObject map = new JsonObject();
        map.addProperty("totleCount", total);
        map.addProperty("rightCount", right);
        return map;
    }

    private void addRank(JsonObject data, JsonObject up) {
        long paperId = QbankRoutes.number(up, "paperId");
        Map<Long, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement item : list("userPapers")) {
            JsonObject other = item.getAsJsonObject();
            if (QbankRoutes.number(other, "source") != 9 || QbankRoutes.number(other, "paperId") != paperId || status(other) != 100) {
                continue;
            }
            long otherUser = QbankRoutes.number(other, "userId");
            JsonObject held = best.get(otherUser);
            if (held == null || better(other, held)) {
                best.put(otherUser, other);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        ranked.sort((x, y) -> better(x, y) ? -1 : better(y, x) ? 1 : 0);
        long userId = QbankRoutes.number(up, "userId");
        int rank = 0;
        double top = 0;
        JsonArray rankList = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject attempt = ranked.get(i);
            long attemptUser = QbankRoutes.number(attempt, "userId");
            top = Math.max(top, score(attempt));
            if (attemptUser == userId) {
                rank = i + 1;
            }
            if (i < 10) {
                JsonObject row = new JsonObject();
                JsonObject account = store.accounts().byId(attemptUser);
                row.addProperty("picUrl", "");
                row.addProperty("username", account != null ? QbankRoutes.string(account, "username")
                        : QbankRoutes.string(attempt, "username").isEmpty() ? "学员" + attemptUser : QbankRoutes.string(attempt, "username"));
                row.addProperty("rank", i + 1);
                row.addProperty("score", score(attempt));
                row.addProperty("time", QbankRoutes.number(attempt, "useTime"));
                row.addProperty("userId", attemptUser);
                row.addProperty("vip", 0);
                rankList.add(row);
            }
        }
        data.addProperty("rank", rank);
        JsonObject bigData = new JsonObject();
        bigData.addProperty("a", score(up));
        bigData.addProperty("b", QbankRoutes.number(up, "useTime"));
        bigData.addProperty("c", top);
        bigData.addProperty("d", ranked.size());
        bigData.addProperty("mockName", QbankRoutes.string(up, "name"));
        data.add("bigData", bigData);
        data.add("rankList", rankList);
    }

    /** A higher score, then a shorter time. */
    private boolean better(JsonObject x, JsonObject y) {
        double sx = score(x);
        double sy = score(y);
        return sx > sy || sx == sy && QbankRoutes.number(x, "useTime") < QbankRoutes.number(y, "useTime");
    }

    private static final String[] SOURCE_NAMES = new String[25];

    static {
        SOURCE_NAMES[2] = "章节练习";
        SOURCE_NAMES[3] = "历年真题";
        SOURCE_NAMES[5] = "考前押题";
        SOURCE_NAMES[8] = "专项练习";
        SOURCE_NAMES[9] = "模拟考试";
        SOURCE_NAMES[10] = "考点练习";
        SOURCE_NAMES[12] = "快速练习";
        SOURCE_NAMES[20] = "题型训练";
    }

    /** The user's saved and finished papers of the subject, newest first, one page at a time. */
    private Object records(Request request) {
        long userId = user(request);
        long subId = subject(request);
        int pageNum = (int) QbankRoutes.number(request, "pageNum", 1);
        int pageSize = (int) QbankRoutes.number(request, "pageSize", 10);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        if (subjectOf(subId) == null || pageNum < 1 || pageSize < 1) {
            return fail(NOT_FOUND, "参数错误");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject up : userPapers(userId)) {
            if (QbankRoutes.number(up, "subId") != subId || status(up) == 0) {
                continue;
            }
            int source = (int) QbankRoutes.number(up, "source");
            int errors = 0;
            for (JsonElement titleId : up.getAsJsonArray("titles")) {
                JsonObject title = title(titleId.getAsLong());
                if (title != null && titleStatus(up, title) == 0) {
                    errors++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", QbankRoutes.number(up, "paperId"));
            row.addProperty("type", source);
            row.addProperty("doStatus", status(up));
            row.addProperty("doUserPaperId", QbankRoutes.string(up, "userPaperId"));
            row.addProperty("modelType", 2);
            row.addProperty("doTime", QbankRoutes.number(up, "doTime"));
            row.addProperty("errorNums", errors);
            row.addProperty("totalNums", up.getAsJsonArray("titles").size());
            row.addProperty("paperName", QbankRoutes.string(up, "name"));
            row.addProperty("paperTypeName", source < SOURCE_NAMES.length && SOURCE_NAMES[source] != null ? SOURCE_NAMES[source] : "练习");
            rows.add(row);
        }
        return ok(Store.page(rows, pageNum, pageSize, 1));
    }

    // ---- the AI class's homework PDF (exportHomeworkPdf, from its wrong-question list) ----

    /**
     * The user's wrong questions in the homework of the AI class lessons chosen (courseIds), as a file to download
     * (code 1), named after the class; past 300 questions code -1, the app's limit.
     */
    private Object homeworkPdf(Request request) {
        long userId = user(request);
        if (userId <= 0) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        String courseIds = String.valueOf(QbankRoutes.text(request, "courseIds"));
        JsonObject aiClass = Store.find(store.list("ai_class", "classes"), "classId", QbankRoutes.number(request, "attendClassId", 0));
        JsonObject vo = new JsonObject();
        vo.addProperty("code", homeworkWrong(userId, courseIds).size() > 300 ? -1 : 1);
        vo.addProperty("name", (aiClass == null ? "" : QbankRoutes.string(aiClass, "className")) + "作业错题");
        vo.addProperty("url", "http://" + request.host() + "/pdf/homework/file?userId=" + userId + "&courseIds=" + courseIds);
        vo.addProperty("startDateTime", System.currentTimeMillis());
        return ok(vo);
    }

    /** The homework PDF itself: its questions numbered, one under another. */
    private Object homeworkPdfFile(Request request) throws IOException {
        List<String> lines = new ArrayList<>();
        for (JsonObject title : homeworkWrong(request.number("userId", 0), request.param("courseIds", ""))) {
            lines.add(lines.size() + 1 + ". " + QbankRoutes.string(title, "des"));
        }
        File file = File.createTempFile("homework", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), pdf(lines).getBytes(StandardCharsets.US_ASCII));
        return Reply.file(file, "application/pdf");
    }

    /** The questions of the user's wrong book in the homework papers of the AI class lessons (ids comma-separated). */
    private List<JsonObject> homeworkWrong(long userId, String courseIds) {
        List<String> ids = java.util.Arrays.asList(courseIds.split(","));
        JsonArray mine = Store.filter(list("wrong"), entry -> QbankRoutes.number(entry, "userId") == userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement chapter : store.list("ai_class", "chapters")) {
            for (JsonElement course : chapter.getAsJsonObject().getAsJsonArray("courseList")) {
                JsonObject lesson = course.getAsJsonObject();
                JsonObject paper = ids.contains(QbankRoutes.string(lesson, "courseId")) ? paper(QbankRoutes.number(lesson, "testPaperId")) : null;
                for (JsonElement titleId : paper == null ? new JsonArray() : paper.getAsJsonArray("titles")) {
                    if (Store.find(mine, "titleId", titleId.getAsLong()) != null) {
                        out.add(title(titleId.getAsLong()));
                    }
                }
            }
        }
        return out;
    }

    /** A one-page PDF of the lines in the readers' built-in Chinese font (STSong-Light, UCS-2 codes), 36 characters a line. */
    private static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 40 800 Td 18 TL");
        for (String line : lines) {
            for (int i = 0; i < line.length(); i += 36) {
                text.append(" <");
                for (char c : line.substring(i, Math.min(line.length(), i + 36)).toCharArray()) {
                    text.append(String.format("%04X", (int) c));
                }
                text.append("> Tj T*");
            }
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }
}
