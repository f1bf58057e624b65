/* Stands in for the app shell's classroom API (com.evdanix.ssx.app_ssx.api.KeTangApi, host ketang.api.*.learnhub.*). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import server.Request;
import server.Router;
import server.Store;

final class KeTangApiHandler {

    static final String HOST = "ketang.api.test.learnhub.";
    private static final long DAY = 24L * 3600 * 1000;
    private final Store store;

    KeTangApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "appSkuConfig/getAppMainPageForSku", r -> ShellRoutes.ok(store.list("shell", "skus")));
        router.on(HOST, "live/findToday", r -> ShellRoutes.ok(classes(store, r.integer("skuId", 0), r.number("userId", 0), 0, 0)));
        router.on(HOST, "live/getSubscribeNum", r -> {
            Integer count = subscribe(store, r);
            return count == null ? ShellRoutes.fail(1, "课程不存在") : ShellRoutes.ok(count);
        });
        router.on(HOST, "live/findLiveById", this::liveById);
        router.on(HOST, "appBanner/findBannerList", r -> ShellRoutes.ok(banners(store, r.integer("skuId", 0), r.integer("position", 0))));
        router.on(HOST, "appBanner/clickRecord", r -> bannerClick(store, r));
        router.on(HOST, "area/getUserArea", r -> userArea(store, r));
        router.on(HOST, "area/setLiveRecord", this::liveRecord);
        router.on("service.example", "api/user/g-u-v-n", this::invitation);
        router.on(HOST, "appVideo/findCourseList", this::videoCourses);
        router.on(HOST, "commodity/findUserTrackByUserId", this::footprints);
        router.on(HOST, "commodity/findNewUserTrack", this::newUserTrack);
        router.on(HOST, "commodity/saveCartService", this::saveCart);
        router.on(HOST, "discount/getMaxDiscount", this::maxDiscount);
        router.on(HOST, "activity/ssx/signIn", this::signIn);
        router.on(HOST, "openMock/getState", r -> {
            JsonObject config = Store.find(store.list("shell", "mockConfigs"), "sku", r.integer("skuId", 0));
            return config == null ? ShellRoutes.fail(1, "暂无模考") : ShellRoutes.ok(config);
        });
        router.on(HOST, "openMock/getLatestMockExam", r -> {
            JsonObject tip = Store.find(store.list("shell", "mockTips"), "sku", r.integer("skuId", 0));
            return tip == null ? ShellRoutes.fail(1, "暂无模考") : ShellRoutes.ok(tip);
        });
    }

    /** Midnight of today, shifted by whole days. */
    static long day(long offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + offset * DAY;
    }

    private static long clock(String hhmm) {
        String[] parts = hhmm.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 * 1000;
    }

    /**
     * A public class as PublicClassBean reads it: its date from its day (0 today), states from the clock (0 not started,
     * 1 live, 2 replay), and state/isAppointment 1 when the user reserved it.
     */
    static JsonObject publicClass(Store store, JsonObject item, long userId) {
        JsonObject bean = item.deepCopy();
        long date = day(item.get("day").getAsLong());
        long now = System.currentTimeMillis();
        long start = date + clock(item.get("startTime").getAsString());
        long end = date + clock(item.get("endTime").getAsString());
        bean.remove("day");
        bean.addProperty("startDate", date);
        bean.addProperty("skuId", item.get("sku").getAsLong());
        bean.addProperty("states", now < start ? 0 : now < end ? 1 : 2);
        bean.addProperty("istoday", date == day(0));
        boolean reserved = userId > 0 && reservation(store, userId, item.get("id").getAsLong()) != null;
        bean.addProperty("state", reserved ? 1 : 0);
        bean.addProperty("isAppointment", reserved);
        return bean;
    }

    private static JsonObject reservation(Store store, long userId, long liveId) {
        return Store.find(Store.filter(store.list("shell", "reservations"), r -> r.get("userId").getAsLong() == userId), "liveId", liveId);
    }

    /** The SKU's public classes of the days from {@code from} to {@code to} (0 is today). */
    static JsonArray classes(Store store, int sku, long userId, int from, int to) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "publicClasses")) {
            JsonObject item = e.getAsJsonObject();
            int day = item.get("day").getAsInt();
            if (item.get("sku").getAsInt() == sku && day >= from && day <= to) {
                out.add(publicClass(store, item, userId));
            }
        }
        return out;
    }

    /** The user reserves the class (type 0, a live class); the answer is its reservation count. */
    static Integer subscribe(Store store, Request request) {
        JsonObject item = Store.find(store.list("shell", "publicClasses"), "id", request.number("liveCourseId", 0));
        if (item == null) {
            return null;
        }
        long userId = request.number("userId", 0);
        if (userId > 0 && request.integer("type", 0) == 0 && reservation(store, userId, item.get("id").getAsLong()) == null) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", userId);
            r.addProperty("liveId", item.get("id").getAsLong());
            store.list("shell", "reservations").add(r);
            item.addProperty("subscribeNum", item.get("subscribeNum").getAsInt() + 1);
        }
        return item.get("subscribeNum").getAsInt();
    }

    private Object liveById(Request request) {
        JsonObject item = Store.find(store.list("shell", "publicClasses"), "id", request.number("liveId", 0));
        return item == null ? ShellRoutes.fail(1, "直播不存在") : ShellRoutes.ok(publicClass(store, item, 0));
    }

    /** The SKU's ads of one slot, in their order. */
    static JsonArray banners(Store store, int sku, int position) {
        return Store.filter(store.list("shell", "banners"),
                b -> b.get("sku").getAsInt() == sku && b.get("position").getAsInt() == position);
    }

    static Object bannerClick(Store store, Request request) {
        JsonObject banner = Store.find(store.list("shell", "banners"), "id", request.number("id", 0));
        if (banner == null) {
            return ShellRoutes.fail(1, "广告不存在");
        }
        banner.addProperty("clickNum", banner.get("clickNum").getAsInt() + 1);
        return ShellRoutes.ok("");
    }

    /** The SKUs that the user's VIP special areas cover. */
    static Object userArea(Store store, Request request) {
        long userId = request.number("userId", 0);
        JsonArray skus = new JsonArray();
        for (JsonElement e : store.list("shell", "areas")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                skus.add(e.getAsJsonObject().get("sku"));
            }
        }
        JsonObject area = new JsonObject();
        area.add("skuIds", skus);
        return ShellRoutes.ok(area);
    }

    /** Records that the user entered a live class from the special area (an area's id is its SKU). */
    private Object liveRecord(Request request) {
        long userId = request.number("userId", 0);
        int areaId = request.integer("areaId", 0);
        if (AreaApiHandler.area(store, userId, areaId) == null) {
            return ShellRoutes.fail(1, "专区不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("areaId", areaId);
        record.addProperty("userId", userId);
        record.addProperty("liveId", request.number("liveId", 0));
        store.list("shell", "liveRecords").add(record);
        return ShellRoutes.ok("");
    }

    /** How many people viewed the user's invitation. */
    private Object invitation(Request request) {
        long userId = request.number("userId", 0);
        if (store.accounts().byId(userId) == null) {
            return ShellRoutes.fail(1, "用户不存在");
        }
        JsonObject found = Store.find(store.list("shell", "invitations"), "userId", userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("viewNum", found == null ? 0 : found.get("viewNum").getAsInt());
        return ShellRoutes.ok(bean);
    }

    private Object videoCourses(Request request) {
        int sku = request.integer("skuId", 0);
        return ShellRoutes.ok(Store.filter(store.list("shell", "videoCourses"), c -> c.get("sku").getAsInt() == sku));
    }

    private JsonObject commodity(long id) {
        return Store.find(store.list("shell", "commodities"), "id", id);
    }

    /** The user's viewed goods, newest first. */
    private JsonArray tracks(long userId) {
        JsonArray out = new JsonArray();
        JsonArray all = store.list("shell", "tracks");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (t.get("userId").getAsLong() == userId && commodity(t.get("comId").getAsLong()) != null) {
                out.add(t);
            }
        }
        return out;
    }

    /** The user's viewed goods grouped by day (FootprintBean: date, commodityInnerVos). */
    private Object footprints(Request request) {
        JsonArray days = new JsonArray();
        for (JsonElement e : tracks(request.number("userId", 0))) {
            JsonObject t = e.getAsJsonObject();
            long date = day(t.get("day").getAsLong());
            JsonObject group = null;
            for (JsonElement d : days) {
                if (d.getAsJsonObject().get("date").getAsLong() == date) {
                    group = d.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.add("commodityInnerVos", new JsonArray());
                days.add(group);
            }
            JsonObject goods = commodity(t.get("comId").getAsLong()).deepCopy();
            goods.addProperty("dayTime", date);
            group.getAsJsonArray("commodityInnerVos").add(goods);
        }
        return ShellRoutes.ok(days);
    }

    private Object newUserTrack(Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tracks(request.number("userId", 0))) {
            JsonObject goods = commodity(e.getAsJsonObject().get("comId").getAsLong());
            JsonObject vo = new JsonObject();
            vo.add("id", goods.get("id"));
            vo.add("comType", goods.get("comType"));
            vo.add("name", goods.get("name"));
            vo.add("coverUrl", goods.get("coverUrl"));
            out.add(vo);
        }
        return ShellRoutes.ok(out);
    }

    /** Puts a book into the user's cart. */
    private Object saveCart(Request request) {
        long userId = request.number("userId", 0);
        JsonObject goods = commodity(request.number("comId", 0));
        if (store.accounts().byId(userId) == null || goods == null) {
            return ShellRoutes.fail(1, "加入购物车失败");
        }
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId);
        item.add("comId", goods.get("id"));
        store.list("shell", "cart").add(item);
        return ShellRoutes.ok("加入购物车成功");
    }

    /** The largest book coupon that the user holds for the SKU (the user's own, or one for every user). */
    private Object maxDiscount(Request request) {
        long userId = request.number("userId", 0);
        int sku = request.integer("skuId", 0);
        JsonObject best = null;
        for (JsonElement e : store.list("shell", "coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = !c.has("userId") || c.get("userId").getAsLong() == userId;
            if (userId > 0 && mine && c.get("sku").getAsInt() == sku
                    && (best == null || Double.parseDouble(c.get("discount").getAsString()) > Double.parseDouble(best.get("discount").getAsString()))) {
                best = c;
            }
        }
        if (best == null) {
            return ShellRoutes.fail(1, "暂无可用优惠券");
        }
        JsonObject bean = new JsonObject();
        bean.add("id", best.get("id"));
        bean.add("name", best.get("name"));
        bean.add("discount", best.get("discount"));
        bean.addProperty("startDate", day(best.get("startDay").getAsLong()));
        bean.addProperty("endDate", day(best.get("endDay").getAsLong()) + DAY - 1);
        return ShellRoutes.ok(bean);
    }

    /** Signs the user in for today; the answer is the number of days the user signed in. */
    private Object signIn(Request request) {
        long userId = request.number("userId", 0);
        if (store.accounts().byId(userId) == null) {
            return ShellRoutes.fail(1, "用户不存在");
        }
        JsonArray signs = signIns(store, userId);
        long today = day(0);
        if (Store.find(signs, "date", today) == null) {
            JsonObject s = new JsonObject();
            s.addProperty("userId", userId);
            s.addProperty("date", today);
            store.list("shell", "signIns").add(s);
            signs.add(s);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("signCount", signs.size());
        return ShellRoutes.ok(bean);
    }

    /** The user's sign-ins, one a day (date: that day's midnight). */
    static JsonArray signIns(Store store, long userId) {
        return Store.filter(store.list("shell", "signIns"), s -> s.get("userId").getAsLong() == userId);
    }
}
