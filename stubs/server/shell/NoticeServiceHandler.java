/* Stands in for the notice service (com.evdanix.notice.api.NoticeService, ketang.api.* and api.* eduplatform hosts). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class NoticeServiceHandler {

    private final Store store;

    NoticeServiceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("ketang.api.test.eduplatform.", "appJpushMessage/getNewMessage", this::newest);
        router.on("api.test.eduplatform.", "appJpushMessage/getCounts", this::valid);
    }

    private static boolean current(JsonObject notice) {
        return KeTangApiHandler.day(notice.get("endDay").getAsLong() + 1) > System.currentTimeMillis();
    }

    /** A notice as JpushMessageEntity reads it. */
    private static JsonObject bean(JsonObject notice) {
        JsonObject bean = notice.deepCopy();
        bean.addProperty("createTime", KeTangApiHandler.day(bean.remove("createDay").getAsLong()) + 9L * 3600 * 1000);
        bean.addProperty("endTime", KeTangApiHandler.day(bean.remove("endDay").getAsLong() + 1) - 1);
        bean.add("typeContent2", notice.get("typeContent"));
        bean.remove("vip");
        return bean;
    }

    /** The newest current notice for the SKU and the user's VIP state (vip 1 VIP, 2 not; a notice with vip 0 is for all). */
    private Object newest(Request request) {
        int sku = request.integer("skuId", 0);
        int vip = request.integer("vip", 2);
        JsonObject best = null;
        for (JsonElement e : store.list("shell", "notices")) {
            JsonObject n = e.getAsJsonObject();
            int forVip = n.get("vip").getAsInt();
            if (n.get("sku").getAsInt() == sku && (forVip == 0 || forVip == vip) && current(n)
                    && (best == null || n.get("createDay").getAsLong() > best.get("createDay").getAsLong())) {
                best = n;
            }
        }
        return ShellRoutes.ok(best == null ? null : bean(best));
    }

    /** Of the asked notice ids ("3,7,9"), those that are still valid. */
    private Object valid(Request request) {
        JsonArray ids = new JsonArray();
        for (String id : request.param("tags", "").split(",")) {
            JsonObject n = Store.find(store.list("shell", "notices"), "id", id.trim());
            if (n != null && current(n)) {
                ids.add(n.get("id"));
            }
        }
        return ShellRoutes.ok(ids);
    }
}
