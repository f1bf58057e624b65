/* Stands in for the mock exams' MockApi (com/evdanix/mock/api) on the classroom host that MockExamLauncher names. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModel {state (0 = success), stateInfo, resInfo}. The mock exams come from data/qbank.json (their
 * times as days and hours from today, so that a run always has exams that are open); the user's record of an exam
 * is their latest attempt at its paper on the question bank, so an exam shows start, continue or report from what
 * the user did.
 */
final class MockApiHandler {

    private static final String HOST = "ketang.api.test.edu.example";

    private final Store store;
    private final QbankBaseServiceHandler qbank;

    MockApiHandler(Store store, QbankBaseServiceHandler qbank) {
        this.store = store;
        this.qbank = qbank;
    }

    void register(Router router) {
        router.on(HOST, "classes/classMockExam", this::classMockExams);
        router.on(HOST, "openMock/getLatestMockExam", this::latest);
        router.on(HOST, "openMock/getOpenMockExam", this::openMock);
        router.on(HOST, "openMock/getMockExamDetail", this::openMock);
        router.on(HOST, "classes/ongoingMockExams", this::ongoing);
        router.on(HOST, "classes/mockExamProgress", this::progress);
        router.on(HOST, "openMock/saveShareRecord", this::shareRecord);
    }

    private JsonArray mocks() {
        return store.list(QbankRoutes.PART, "mocks");
    }

    private static long start(JsonObject mock) {
        return QbankRoutes.at(QbankRoutes.number(mock, "startDay"), QbankRoutes.number(mock, "startHour"));
    }

    private static long report(JsonObject mock) {
        return start(mock) + QbankRoutes.number(mock, "reportHours") * 3600000L;
    }

    private static long end(JsonObject mock) {
        return QbankRoutes.at(QbankRoutes.number(mock, "endDay"), 23);
    }

    private JsonArray records(JsonObject mock, long userId) {
        JsonArray records = new JsonArray();
        JsonObject record = qbank.mockRecord(userId, QbankRoutes.number(mock, "mockExamId"), QbankRoutes.number(mock, "paperId"));
        if (record != null) {
            records.add(record);
        }
        return records;
    }

    /** The fields that every form of a mock exam shares. */
    private static void times(JsonObject row, JsonObject mock) {
        row.addProperty("name", QbankRoutes.string(mock, "name"));
        row.addProperty("paperId", QbankRoutes.number(mock, "paperId"));
        row.addProperty("openMockExamId", QbankRoutes.number(mock, "openMockExamId"));
        row.addProperty("examStartTime", start(mock));
        row.addProperty("examEndTime", end(mock));
        row.addProperty("reportTime", report(mock));
        row.addProperty("classDate", QbankRoutes.at(QbankRoutes.number(mock, "classDay"), 0));
        row.addProperty("classStartTime", QbankRoutes.string(mock, "classStartTime"));
        row.addProperty("classEndTime", QbankRoutes.string(mock, "classEndTime"));
        row.addProperty("teacherName", QbankRoutes.string(mock, "teacherName"));
        row.addProperty("authorityUserId", QbankRoutes.number(mock, "authorityUserId"));
        long now = System.currentTimeMillis();
        row.addProperty("states", now < start(mock) ? 0 : now <= end(mock) ? 1 : 2);
    }

    /** The class's mock exams with the user's records (MockExamBean). */
    private Object classMockExams(Request request) {
        long classId = request.number("classId", 0);
        long userId = request.number("userId", 0);
        JsonArray exams = new JsonArray();
        JsonArray records = new JsonArray();
        for (JsonElement item : mocks()) {
            JsonObject mock = item.getAsJsonObject();
            if (classId <= 0 || QbankRoutes.number(mock, "classId") != classId) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", QbankRoutes.number(mock, "mockExamId"));
            row.addProperty("classId", classId);
            row.addProperty("type", QbankRoutes.number(mock, "mockType"));
            row.addProperty("talkType", 2);
            times(row, mock);
            exams.add(row);
            records.addAll(records(mock, userId));
        }
        if (exams.size() == 0) {
            return Envelope.state(1, "该班级暂无模考", null);
        }
        JsonObject bean = new JsonObject();
        bean.add("classMockExams", exams);
        bean.add("classMockExamRecord", records);
        return Envelope.ok(bean);
    }

    /** The SKU's open mock exam (mockId) and score estimate (estimateId) that start last; 0 when it has none. An open mock has its live class too. */
    private Object latest(Request request) {
        long skuId = request.number("skuId", 0);
        JsonObject latest = new JsonObject();
        latest.addProperty("mockId", 0);
        latest.addProperty("estimateId", 0);
        long[] starts = {Long.MIN_VALUE, Long.MIN_VALUE};
        for (JsonElement item : mocks()) {
            JsonObject mock = item.getAsJsonObject();
            int type = (int) QbankRoutes.number(mock, "mockType");
            if (QbankRoutes.number(mock, "skuId") != skuId || !mock.get("open").getAsBoolean() || type > 1 || start(mock) < starts[type]) {
                continue;
            }
            starts[type] = start(mock);
            latest.addProperty(type == 1 ? "estimateId" : "mockId", QbankRoutes.number(mock, "mockExamId"));
        }
        return Envelope.ok(latest);
    }

    /** One mock exam with the user's records (OpenMockExamBean). */
    private Object openMock(Request request) {
        long mockExamId = request.number("mockExamId", 0);
        JsonObject mock = Store.find(mocks(), "mockExamId", mockExamId);
        if (mock == null) {
            return Envelope.state(1, "模考不存在", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", mockExamId);
        row.addProperty("mockExamId", mockExamId);
        row.addProperty("classId", QbankRoutes.number(mock, "classId"));
        row.addProperty("type", QbankRoutes.number(mock, "mockType"));
        row.addProperty("coverUrl", "");
        row.addProperty("talkType", 2);
        row.addProperty("isAppointment", 0);
        row.addProperty("appointmentNum", QbankRoutes.number(mock, "appointmentNum"));
        times(row, mock);
        row.add("classMockExamRecord", records(mock, request.number("userId", 0)));
        return Envelope.ok(row);
    }

    /** The class's mock exams that have not ended, each with the user's record (OpenMockExamListBean). */
    private Object ongoing(Request request) {
        long classId = request.number("classId", 0);
        long userId = request.number("userId", 0);
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement item : mocks()) {
            JsonObject mock = item.getAsJsonObject();
            if (classId <= 0 || QbankRoutes.number(mock, "classId") != classId || end(mock) < now) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("mockExamId", QbankRoutes.number(mock, "mockExamId"));
            row.addProperty("picUrl", "");
            row.addProperty("smallImg", "");
            times(row, mock);
            JsonArray records = records(mock, userId);
            row.add("classMockExamRecord", records.size() == 0 ? null : records.get(0));
            out.add(row);
        }
        return Envelope.ok(out);
    }

    /** How many of the class's mock exams the user has finished. */
    private Object progress(Request request) {
        long classId = request.number("classId", 0);
        long userId = request.number("userId", 0);
        int finished = 0;
        int exams = 0;
        for (JsonElement item : mocks()) {
            JsonObject mock = item.getAsJsonObject();
            if (QbankRoutes.number(mock, "classId") != classId) {
                continue;
            }
            exams++;
            JsonArray records = records(mock, userId);
            if (records.size() > 0 && QbankRoutes.number(records.get(0).getAsJsonObject(), "examStatus") == 100) {
                finished++;
            }
        }
        return exams == 0 ? Envelope.state(1, "该班级暂无模考", null) : Envelope.ok(new JsonPrimitive(finished));
    }

    /** A share of an open mock exam: kept with the user and SKU. */
    private Object shareRecord(Request request) {
        long openMockExamId = request.number("openMockExamId", 0);
        if (Store.find(mocks(), "openMockExamId", openMockExamId) == null) {
            return Envelope.state(1, "模考不存在", null);
        }
        JsonObject share = new JsonObject();
        share.addProperty("openMockExamId", openMockExamId);
        share.addProperty("userId", request.number("userId", 0));
        share.addProperty("skuId", request.number("skuId", 0));
        share.addProperty("time", System.currentTimeMillis());
        store.list(QbankRoutes.PART, "mockShares").add(share);
        return Envelope.ok("");
    }
}
