/* Stands in for the VIP special area (com.evdanix.specialarea.model.service.api.AreaApi, host api.test.example; an area's id is its SKU). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class AreaApiHandler {

    static final String HOST = "api.test.example";
    private final Store store;

    AreaApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "area/getUserArea", r -> KeTangApiHandler.userArea(store, r));
        router.on(HOST, "area/getAreaResource", this::resource);
        router.on(HOST, "area/learnCalendar", this::learnCalendar);
    }

    /** The user's special area of the SKU, or null when the user has none. */
    static JsonObject area(Store store, long userId, long sku) {
        return Store.find(Store.filter(store.list("shell", "areas"), a -> a.get("userId").getAsLong() == userId), "sku", sku);
    }

    /** The area's question cards, papers and courses (SpecialVideoAndQuestionBean). */
    private Object resource(Request request) {
        long sku = request.number("areaId", 0);
        if (area(store, request.number("userId", 0), sku) == null) {
            return ShellRoutes.fail(1, "未开通该专区");
        }
        JsonObject resource = Store.find(store.list("shell", "areaResources"), "sku", sku).deepCopy();
        resource.remove("sku");
        return ShellRoutes.ok(resource);
    }

    /** The user's learning minutes per day between the dates (SpecialLearnCalendarBean). */
    private Object learnCalendar(Request request) {
        long userId = request.number("userId", 0);
        long sku = request.number("areaId", 0);
        if (area(store, userId, sku) == null) {
            return ShellRoutes.fail(1, "未开通该专区");
        }
        long start = request.number("startDate", 0);
        long end = request.number("endDate", Long.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "learnRecords")) {
            JsonObject r = e.getAsJsonObject();
            long date = KeTangApiHandler.day(r.get("day").getAsLong());
            if (r.get("userId").getAsLong() == userId && r.get("sku").getAsLong() == sku && date >= start && date <= end) {
                JsonObject bean = new JsonObject();
                bean.addProperty("date", date);
                bean.add("learnMinutes", r.get("learnMinutes"));
                out.add(bean);
            }
        }
        return ShellRoutes.ok(out);
    }
}
