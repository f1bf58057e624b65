package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

/**
 * Registers this part's handlers, one per API interface of the app (question bank, recite, mock exams, clock-in,
 * open classes), and holds the few helpers they share: the request's fields (a JSON body,
 * a form or the query) and the part's lists in data/qbank.json.
 */
public final class QbankRoutes {

    static final String PART = "qbank";

    private QbankRoutes() {
    }

    public static void register(Router router, Store store) {
        QbankBaseServiceHandler qbank = new QbankBaseServiceHandler(store);
        qbank.register(router);
        new LemmaApiHandler(store).register(router);
        new MockApiHandler(store, qbank).register(router);
        new ClockInApiHandler(store).register(router);
        new OpenClassApiHandler(store).register(router);
        new OpenCourseApiHandler(store).register(router);
    }

    /** The JSON body as an object; an empty object when the body is none. */
    static JsonObject body(Request request) {
        JsonElement json = request.json();
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** A field of the JSON body, else of the form or query, as text; null when absent. */
    static String text(Request request, String name) {
        JsonObject body = body(request);
        if (body.has(name) && !body.get(name).isJsonNull()) {
            return Store.text(body.get(name));
        }
        return request.param(name);
    }

    static long number(Request request, String name, long otherwise) {
        String value = text(request, name);
        try {
            return value == null || value.trim().isEmpty() ? otherwise : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long number(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsLong() : 0;
    }

    /** The user's items of a list whose field has the value (favourites, gifts, reservations...). */
    static JsonArray mine(JsonArray items, long userId, String field, long value) {
        return Store.filter(items, item -> number(item, "userId") == userId && number(item, field) == value);
    }

    /** Today at the hour, moved by days. */
    static long at(long days, long hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        return calendar.getTimeInMillis();
    }

    static String string(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? Store.text(item.get(name)) : "";
    }

    /**
     * The share texts of the request's app type and share type (appShare/findCommonShareList on the question bank's
     * and the open classes' hosts: QbankShareContentVo and ShareContentEntity read the same fields).
     */
    static Object share(Store store, Request request) {
        long appType = request.number("appType", -1);
        long shareTypeId = request.number("shareTypeId", -1);
        for (JsonElement item : store.list(PART, "shares")) {
            JsonObject share = item.getAsJsonObject();
            if (number(share, "shareTypeId") == shareTypeId && number(share, "appId") == appType) {
                return Envelope.ok(share);
            }
        }
        return Envelope.state(1, "暂无分享内容", null);
    }

    /** Whether the given answer is the question's: the same options in any order, and not empty. */
    public static boolean sameAnswer(JsonObject title, JsonArray answer) {
        List<String> right = new ArrayList<>();
        for (JsonElement item : title.getAsJsonArray("answers")) {
            right.add(item.getAsString().trim());
        }
        List<String> given = new ArrayList<>();
        for (JsonElement item : answer) {
            given.add(item.getAsString().trim());
        }
        Collections.sort(right);
        Collections.sort(given);
        return !given.isEmpty() && right.equals(given);
    }
}
