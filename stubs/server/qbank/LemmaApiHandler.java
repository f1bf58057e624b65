/* Stands in for the question bank's recite service, LemmaApi (com/evdanix/qbank/network), on the ntiku host. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in OldQbankBaseModle {status (200 = success), data, exception, sso_url}. The exam points and their entries
 * come from data/qbank.json; the entries a user collected or remembered are kept in the store (the user is the
 * query's userId), so counts and lists follow from them.
 */
final class LemmaApiHandler {

    private static final String HOST = "ntiku.test.edu-host.example";

    private final Store store;

    LemmaApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "app/lemma/getAiExampointList", this::points);
        router.on(HOST, "app/lemma/getAiExampointListByAppCollect", request -> pointsWith(request, "reciteCollects"));
        router.on(HOST, "app/lemma/getAiExampointListByAppRember", request -> pointsWith(request, "reciteRemembers"));
        router.on(HOST, "app/lemma/getLammaByAppCollect", request -> entriesIn(request, "reciteCollects"));
        router.on(HOST, "app/lemma/getLammaByAppRember", request -> entriesIn(request, "reciteRemembers"));
        router.on(HOST, "app/lemma/updateLemmaByCollect", this::collect);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", data);
        reply.add("exception", JsonNull.INSTANCE);
        reply.add("sso_url", JsonNull.INSTANCE);
        return reply;
    }

    private static JsonObject fail(String exception) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 400);
        reply.add("data", JsonNull.INSTANCE);
        reply.addProperty("exception", exception);
        reply.add("sso_url", JsonNull.INSTANCE);
        return reply;
    }

    private JsonArray list(String name) {
        return store.list(QbankRoutes.PART, name);
    }

    /** The points named by the body's aiPointIds ("1,2,3") that the data has; null when the text is no list of ids. */
    private List<JsonObject> named(Request request) {
        String ids = QbankRoutes.text(request, "aiPointIds");
        if (ids == null || ids.trim().isEmpty()) {
            return null;
        }
        List<JsonObject> points = new ArrayList<>();
        for (String id : ids.split(",")) {
            try {
                JsonObject point = Store.find(list("recitePoints"), "id", Long.parseLong(id.trim()));
                if (point != null) {
                    points.add(point);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return points;
    }

    private boolean marked(String set, long userId, long entryId) {
        return QbankRoutes.mine(list(set), userId, "entryId", entryId).size() > 0;
    }

    private JsonArray entries(long pointId) {
        return Store.filter(list("reciteEntries"), e -> QbankRoutes.number(e, "pointId") == pointId);
    }

    private JsonObject detail(JsonObject entry, long userId) {
        JsonObject row = new JsonObject();
        row.addProperty("whetherCollect", marked("reciteCollects", userId, QbankRoutes.number(entry, "entryId")) ? 1 : 0);
        row.addProperty("entryId", QbankRoutes.number(entry, "entryId"));
        row.addProperty("examPointId", QbankRoutes.number(entry, "pointId"));
        return row;
    }

    /** The points with their entries and the user's collected and remembered counts (AiExampointListVo). */
    private Object points(Request request) {
        List<JsonObject> points = named(request);
        if (points == null) {
            return fail("考点参数错误");
        }
        long userId = request.number("userId", 0);
        int collected = 0;
        int remembered = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject point : points) {
            JsonArray details = new JsonArray();
            int pointRemembered = 0;
            for (JsonElement item : entries(QbankRoutes.number(point, "id"))) {
                long entryId = QbankRoutes.number(item.getAsJsonObject(), "entryId");
                details.add(detail(item.getAsJsonObject(), userId));
                collected += marked("reciteCollects", userId, entryId) ? 1 : 0;
                pointRemembered += marked("reciteRemembers", userId, entryId) ? 1 : 0;
            }
            remembered += pointRemembered;
            JsonObject row = new JsonObject();
            row.addProperty("aiPointName", QbankRoutes.string(point, "name"));
            row.addProperty("chidEntryNum", details.size());
            row.addProperty("chidEntryRemberNum", pointRemembered);
            row.add("reciteDetailList", details);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("reciteCollectNum", collected);
        data.addProperty("reciteRemberNum", remembered);
        data.add("reciteEntryList", rows);
        return ok(data);
    }

    /** The named points that hold entries of the user's set (AiCollectListVo). */
    private Object pointsWith(Request request, String set) {
        List<JsonObject> points = named(request);
        if (points == null) {
            return fail("考点参数错误");
        }
        long userId = request.number("userId", 0);
        JsonArray rows = new JsonArray();
        for (JsonObject point : points) {
            boolean any = false;
            for (JsonElement item : entries(QbankRoutes.number(point, "id"))) {
                any |= marked(set, userId, QbankRoutes.number(item.getAsJsonObject(), "entryId"));
            }
            if (any) {
                JsonObject row = new JsonObject();
                row.addProperty("threePointName", QbankRoutes.string(point, "name"));
                row.addProperty("threePointId", QbankRoutes.number(point, "id"));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("reciteCollectList", rows);
        return ok(data);
    }

    /** The entries of a point (the body's aiPointId) in the user's set (ReciteCollectASVo). */
    private Object entriesIn(Request request, String set) {
        long pointId = QbankRoutes.number(request, "aiPointId", 0);
        if (Store.find(list("recitePoints"), "id", pointId) == null) {
            return fail("考点不存在");
        }
        long userId = request.number("userId", 0);
        JsonArray details = new JsonArray();
        for (JsonElement item : entries(pointId)) {
            if (marked(set, userId, QbankRoutes.number(item.getAsJsonObject(), "entryId"))) {
                details.add(detail(item.getAsJsonObject(), userId));
            }
        }
        JsonObject data = new JsonObject();
        data.add("reciteDetailList", details);
        return ok(data);
    }

    /** Collects (type 1) or un-collects (0) an entry for the user. */
    private Object collect(Request request) {
        long userId = request.number("userId", 0);
        long entryId = QbankRoutes.number(request, "lemmaId", 0);
        long type = QbankRoutes.number(request, "type", -1);
        if (userId <= 0) {
            return fail("请先登录");
        }
        if (Store.find(list("reciteEntries"), "entryId", entryId) == null || type != 0 && type != 1) {
            return fail("词条不存在");
        }
        JsonArray marks = list("reciteCollects");
        for (JsonElement mark : QbankRoutes.mine(marks, userId, "entryId", entryId)) {
            marks.remove(mark);
        }
        if (type == 1) {
            JsonObject mark = new JsonObject();
            mark.addProperty("userId", userId);
            mark.addProperty("entryId", entryId);
            marks.add(mark);
        }
        return ok(new JsonObject());
    }
}
