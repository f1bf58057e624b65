/* Stands in for the daily clock-in's ClockInApi (com/evdanix/clockin/api) on the classroom host that ClockApis uses. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import server.Envelope;
import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BaseModle {state (0 = success), stateInfo, resInfo}. The days a user clocked in (per SKU) are kept in
 * the store; a clock-in adds today, and the continuous days (the run that ends today or yesterday), the total
 * days, the month's calendar, the next gift and the gifts reached all follow from those days. Gifts, their rules
 * and the share sentences come from data/qbank.json; a gift reached is kept with the user until it is redeemed.
 */
final class ClockInApiHandler {

    private static final String HOST = "ketang.api.test.edu.example";
    private static final long DAY = 86400000L;

    private final Store store;

    ClockInApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "learn-app/punch-card/save", this::save);
        router.on(HOST, "learn-app/punch-card/pop", this::pop);
        router.on(HOST, "learn-app/punch-card/log", this::log);
        router.on(HOST, "learn-app/gift/list", this::gifts);
        router.on(HOST, "learn-app/gift/rules", this::rules);
        router.on(HOST, "learn-app/gift/award", this::awards);
        router.on(HOST, "learn-app/gift/convert", this::convert);
        router.on(HOST, "learn-app/gift/converted", this::converted);
        router.on(HOST, "sentence-config/by-type", this::sentence);
    }

    private JsonArray list(String name) {
        return store.list(QbankRoutes.PART, name);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(millis);
    }

    private static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private Set<String> days(long userId, long skuId) {
        Set<String> days = new HashSet<>();
        for (JsonElement item : list("clockDays")) {
            JsonObject entry = item.getAsJsonObject();
            if (QbankRoutes.number(entry, "userId") == userId && QbankRoutes.number(entry, "skuId") == skuId) {
                // A day of the data is given as days before today.
                days.add(entry.has("day") ? QbankRoutes.string(entry, "day") : day(System.currentTimeMillis() - QbankRoutes.number(entry, "daysAgo") * DAY));
            }
        }
        return days;
    }

    /** The days in a row up to today, or up to yesterday while today is not clocked in yet. */
    private static int continuous(Set<String> days) {
        long cursor = System.currentTimeMillis();
        if (!days.contains(day(cursor))) {
            cursor -= DAY;
        }
        int run = 0;
        while (days.contains(day(cursor))) {
            run++;
            cursor -= DAY;
        }
        return run;
    }

    private List<JsonObject> giftsOf(long skuId) {
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonElement item : list("clockGifts")) {
            if (QbankRoutes.number(item.getAsJsonObject(), "skuId") == skuId) {
                gifts.add(item.getAsJsonObject());
            }
        }
        gifts.sort((a, b) -> Long.compare(QbankRoutes.number(a, "limitDays"), QbankRoutes.number(b, "limitDays")));
        return gifts;
    }

    private JsonObject acquired(long userId, long giftId) {
        JsonArray awards = QbankRoutes.mine(list("clockAwards"), userId, "giftId", giftId);
        return awards.size() == 0 ? null : awards.get(0).getAsJsonObject();
    }

    private static JsonObject giftFields(JsonObject gift, String idName) {
        JsonObject row = new JsonObject();
        row.addProperty(idName, QbankRoutes.number(gift, "giftId"));
        row.addProperty("giftImg", QbankRoutes.string(gift, "giftImg"));
        row.addProperty("giftName", QbankRoutes.string(gift, "giftName"));
        row.addProperty("giftType", QbankRoutes.number(gift, "giftType"));
        row.addProperty("limitDays", QbankRoutes.number(gift, "limitDays"));
        return row;
    }

    /** Clocks today in; when the run reaches a gift's days, the gift is the user's and comes back (id 0 when none). */
    private Object save(Request request) {
        long userId = request.number("userId", 0);
        long skuId = request.number("skuId", 0);
        if (userId <= 0) {
            return Envelope.state(1, "请登录后重试", null);
        }
        Set<String> days = days(userId, skuId);
        String today = day(System.currentTimeMillis());
        if (days.contains(today)) {
            return Envelope.state(1, "今天已经打过卡了", null);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", userId);
        entry.addProperty("skuId", skuId);
        entry.addProperty("day", today);
        list("clockDays").add(entry);
        days.add(today);
        int run = continuous(days);
        for (JsonObject gift : giftsOf(skuId)) {
            if (QbankRoutes.number(gift, "limitDays") == run && acquired(userId, QbankRoutes.number(gift, "giftId")) == null) {
                long now = System.currentTimeMillis();
                JsonObject award = giftFields(gift, "giftId");
                award.addProperty("userId", userId);
                award.addProperty("skuId", skuId);
                award.addProperty("createTime", now);
                award.addProperty("expireTime", now + 30 * DAY);
                award.addProperty("status", 0);
                award.addProperty("couponCode", QbankRoutes.number(gift, "giftType") == 1 ? "DK" + store.nextId() : "");
                list("clockAwards").add(award);
                return Envelope.ok(giftFields(gift, "id"));
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("id", 0);
        return Envelope.ok(none);
    }

    /** Today's state (1 clocked in, 0 not yet), the continuous and total days and the next gift ahead. */
    private Object pop(Request request) {
        long userId = request.number("userId", 0);
        long skuId = request.number("skuId", 0);
        if (userId <= 0) {
            return Envelope.state(1, "请登录后重试", null);
        }
        Set<String> days = days(userId, skuId);
        int run = continuous(days);
        JsonObject info = new JsonObject();
        info.addProperty("status", days.contains(day(System.currentTimeMillis())) ? 1 : 0);
        info.addProperty("allNum", days.size());
        info.addProperty("continueNum", run);
        info.add("gift", JsonNull.INSTANCE);
        for (JsonObject gift : giftsOf(skuId)) {
            if (QbankRoutes.number(gift, "limitDays") > run) {
                JsonObject next = giftFields(gift, "giftId");
                next.remove("giftId");
                info.add("gift", next);
                break;
            }
        }
        info.add("backGift", new JsonArray());
        info.addProperty("curTime", System.currentTimeMillis());
        return Envelope.ok(info);
    }

    /** The month's (yyyyMM) clocked-in days, each as the day's noon in milliseconds. */
    private Object log(Request request) {
        long userId = request.number("userId", 0);
        String month = request.param("month", "");
        if (userId <= 0 || !month.matches("\\d{6}")) {
            return Envelope.state(1, "参数错误", null);
        }
        String prefix = month.substring(0, 4) + "-" + month.substring(4) + "-";
        List<String> inMonth = new ArrayList<>();
        for (String day : days(userId, request.number("skuId", 0))) {
            if (day.startsWith(prefix)) {
                inMonth.add(day);
            }
        }
        inMonth.sort(null);
        JsonArray data = new JsonArray();
        for (String day : inMonth) {
            data.add(millis(day) + DAY / 2);
        }
        JsonObject log = new JsonObject();
        log.add("data", data);
        return Envelope.ok(log);
    }

    /** The SKU's gifts by the days they take (TargetAward). */
    private Object gifts(Request request) {
        JsonArray out = new JsonArray();
        for (JsonObject gift : giftsOf(request.number("skuId", 0))) {
            out.add(giftFields(gift, "giftId"));
        }
        return Envelope.ok(out);
    }

    private Object rules(Request request) {
        JsonObject rules = Store.find(list("clockRules"), "skuId", request.number("skuId", 0));
        return Envelope.ok(rules == null ? "" : QbankRoutes.string(rules, "text"));
    }

    /** The user's gifts of the SKU (AcquiredAward), newest first. */
    private Object awards(Request request) {
        long userId = request.number("userId", 0);
        long skuId = request.number("skuId", 0);
        if (userId <= 0) {
            return Envelope.state(1, "请登录后重试", null);
        }
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonElement item : list("clockAwards")) {
            JsonObject award = item.getAsJsonObject();
            if (QbankRoutes.number(award, "userId") == userId && QbankRoutes.number(award, "skuId") == skuId) {
                JsonObject row = award.deepCopy();
                row.remove("userId");
                row.remove("skuId");
                row.remove("contact");
                row.remove("daysAgo");
                row.addProperty("curTime", System.currentTimeMillis());
                if (award.has("daysAgo")) {
                    // A gift of the data was reached days before today and keeps for 30 days.
                    long created = System.currentTimeMillis() - QbankRoutes.number(award, "daysAgo") * DAY;
                    row.addProperty("createTime", created);
                    row.addProperty("expireTime", created + 30 * DAY);
                }
                JsonObject contact = award.has("contact") ? award.getAsJsonObject("contact") : new JsonObject();
                row.addProperty("qq", QbankRoutes.string(contact, "qq"));
                row.addProperty("mobile", QbankRoutes.string(contact, "mobile"));
                row.addProperty("addr", (QbankRoutes.string(contact, "province") + QbankRoutes.string(contact, "city")
                        + QbankRoutes.string(contact, "area") + QbankRoutes.string(contact, "address")));
                newestFirst.add(0, row);
            }
        }
        JsonArray out = new JsonArray();
        newestFirst.forEach(out::add);
        return Envelope.ok(out);
    }

    private static final String[] CONTACT = {"username", "mobile", "qq", "province", "city", "area", "address"};

    /** Redeems a gift the user reached, with a phone and QQ or a postal address; a gift is redeemed once. */
    private Object convert(Request request) {
        long userId = request.number("userId", 0);
        JsonObject award = acquired(userId, request.number("giftId", 0));
        if (award == null || QbankRoutes.number(award, "skuId") != request.number("skuId", 0)) {
            return Envelope.state(1, "没有获得该奖品", null);
        }
        if (QbankRoutes.number(award, "status") == 1) {
            return Envelope.state(1, "该奖品已领取", null);
        }
        if (request.param("mobile", "").trim().isEmpty()) {
            return Envelope.state(1, "请填写手机号", null);
        }
        JsonObject contact = new JsonObject();
        for (String field : CONTACT) {
            contact.addProperty(field, request.param(field, ""));
        }
        award.add("contact", contact);
        award.addProperty("status", 1);
        return Envelope.state(0, "领取成功", null);
    }

    /** What the user gave to redeem a gift (ConvertedAward). */
    private Object converted(Request request) {
        JsonObject award = acquired(request.number("userId", 0), request.number("giftId", 0));
        if (award == null || !award.has("contact")) {
            return Envelope.state(1, "该奖品尚未领取", null);
        }
        return Envelope.ok(award.getAsJsonObject("contact"));
    }

    /** The day's sentence of a type, with how many users of the SKU clocked in today. */
    private Object sentence(Request request) {
        JsonArray sentences = Store.filter(list("clockSentences"), s -> QbankRoutes.number(s, "type") == request.number("type", 0));
        if (sentences.size() == 0) {
            return Envelope.state(1, "暂无分享内容", null);
        }
        JsonObject row = sentences.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % sentences.size()).getAsJsonObject().deepCopy();
        row.remove("type");
        String today = day(System.currentTimeMillis());
        Set<Long> users = new HashSet<>();
        for (JsonElement item : list("clockDays")) {
            JsonObject entry = item.getAsJsonObject();
            if (QbankRoutes.number(entry, "skuId") == request.number("skuId", 0) && today.equals(QbankRoutes.string(entry, "day"))) {
                users.add(QbankRoutes.number(entry, "userId"));
            }
        }
        row.addProperty("mynum", users.size());
        return Envelope.ok(row);
    }
}
