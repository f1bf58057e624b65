/* Stands in for the special area's user figures (com.evdanix.specialarea.model.service.api.UserApi, host api.test.example). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.Request;
import server.Router;
import server.Store;

final class UserApiHandler {

    private final Store store;

    UserApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(AreaApiHandler.HOST, "area/userDate", this::userDate);
    }

    /**
     * The user's days in the area (SpecialUserBean): days learned, days signed in (the home's sign-in), the rank by
     * minutes learned among the area's users, and whether the user signed in today.
     */
    private Object userDate(Request request) {
        long userId = request.number("userId", 0);
        long sku = request.number("areaId", 0);
        if (AreaApiHandler.area(store, userId, sku) == null) {
            return ShellRoutes.fail(1, "未开通该专区");
        }
        Set<Long> days = new HashSet<>();
        Map<Long, Integer> minutes = new HashMap<>();
        for (JsonElement e : store.list("shell", "learnRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("sku").getAsLong() == sku) {
                long user = r.get("userId").getAsLong();
                minutes.merge(user, r.get("learnMinutes").getAsInt(), Integer::sum);
                if (user == userId) {
                    days.add(r.get("day").getAsLong());
                }
            }
        }
        int mine = minutes.getOrDefault(userId, 0);
        int rank = 1;
        for (int other : minutes.values()) {
            rank += other > mine ? 1 : 0;
        }
        JsonArray signs = KeTangApiHandler.signIns(store, userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("learnDays", days.size());
        bean.addProperty("signDays", signs.size());
        bean.addProperty("rank", rank);
        bean.addProperty("signed", Store.find(signs, "date", KeTangApiHandler.day(0)) != null);
        return ShellRoutes.ok(bean);
    }
}
