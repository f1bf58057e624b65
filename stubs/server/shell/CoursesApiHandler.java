/* Stands in for the courses tab's classroom API (com.android.duia.courses.net.CoursesApi, host ketang.api.*.evdanix.*; envelope code/message/data). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;
import server.aiclass.AiClassRoutes;

final class CoursesApiHandler {

    private static final String HOST = "ketang.api.test.evdanix.";
    private final Store store;

    CoursesApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        // today's classes, and those of the next `day` days
        router.on(HOST, "live/findToday", r -> ShellRoutes.data(KeTangApiHandler.classes(store, r.integer("skuId", 0), r.number("userId", 0), 0, 0)));
        router.on(HOST, "live/findRecent", r -> ShellRoutes.data(KeTangApiHandler.classes(store, r.integer("skuId", 0), r.number("userId", 0), 1, r.integer("day", 0))));
        router.on(HOST, "live/getSubscribeNum", r -> {
            Integer count = KeTangApiHandler.subscribe(store, r);
            return count == null ? ShellRoutes.dataFail(-1, "课程不存在") : ShellRoutes.data(count);
        });
        // BannerBean: the SKU's ads of one slot
        router.on(HOST, "appBanner/findBannerList",
                r -> ShellRoutes.data(KeTangApiHandler.banners(store, r.integer("skuId", 0), r.integer("position", 0))));
        router.on(HOST, "commodity/commodityListByCourseType", this::goods);
        router.on(HOST, "commodity/commodityDetail", this::detail);
        router.on(HOST, "order/payDirectly", this::payDirectly);
        router.on(HOST, "order/payClasses", this::payClasses);
    }

    private static JsonObject bean(JsonObject goods) {
        JsonObject bean = goods.deepCopy();
        bean.addProperty("classStart", KeTangApiHandler.day(goods.get("classStartDay").getAsLong()) + 19L * 3600 * 1000);
        bean.remove("classStartDay");
        return bean;
    }

    /** The SKU's goods of one course type (1 special courses, 0 system classes). */
    private Object goods(Request request) {
        int sku = request.integer("skuId", 0);
        int type = request.integer("courseType", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "courseGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("sku").getAsInt() == sku && g.get("courseType").getAsInt() == type) {
                out.add(bean(g));
            }
        }
        return ShellRoutes.data(out);
    }

    private JsonObject find(long id) {
        return Store.find(store.list("shell", "courseGoods"), "id", id);
    }

    private Object detail(Request request) {
        JsonObject goods = find(request.number("comId", 0));
        if (goods == null) {
            return ShellRoutes.dataFail(-1, "商品不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("promotionId", goods.get("promotionId"));
        detail.addProperty("addressMark", 0);
        detail.add("agreementTypeList", new JsonArray());
        return ShellRoutes.data(detail);
    }

    /**
     * Orders the goods for the user. A free course's order is complete at once; any other stays unpaid, which the
     * app is told with state -4.
     */
    private Object payDirectly(Request request) {
        long userId = request.number("userId", 0);
        JsonObject goods = find(request.number("comId", 0));
        if (store.accounts().byId(userId) == null || goods == null) {
            return ShellRoutes.dataFail(-1, "下单失败");
        }
        boolean free = goods.get("costPrice").getAsDouble() == 0;
        JsonObject order = new JsonObject();
        order.addProperty("payNum", "SSX" + store.nextId());
        order.addProperty("userId", userId);
        order.add("comId", goods.get("id"));
        order.addProperty("status", free ? "paid" : "unpaid");
        store.list("shell", "orders").add(order);
        if (!free) {
            return ShellRoutes.dataFail(-4, "订单未支付，请前往支付");
        }
        JsonObject result = new JsonObject();
        result.add("payNum", order.get("payNum"));
        result.addProperty("errorCode", 0);
        result.addProperty("errorTitle", "");
        return ShellRoutes.data(result);
    }

    /** Enrols the user in a class (the AI class's data) of the completed order's class type. */
    private Object payClasses(Request request) {
        JsonObject order = Store.find(store.list("shell", "orders"), "payNum", request.param("payNum", ""));
        if (order == null || !Store.text(order.get("userId")).equals(request.param("userId"))
                || !"paid".equals(order.get("status").getAsString())) {
            return ShellRoutes.dataFail(-1, "订单未完成");
        }
        JsonObject goods = find(order.get("comId").getAsLong());
        AiClassRoutes.enrol(store, order.get("userId").getAsLong(), goods.get("classTypeId").getAsLong());
        return ShellRoutes.data("开通成功");
    }
}
