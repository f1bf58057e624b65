/* Stands in for the special area's mailed books (com.evdanix.specialarea.model.service.api.BookMailApi, host api.test.example). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class BookMailApiHandler {

    private final Store store;

    BookMailApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(AreaApiHandler.HOST, "area/getUserBookMail", this::mails);
        router.on(AreaApiHandler.HOST, "area/closeBookMail", this::close);
    }

    /** The user's parcels of the area that were not closed (UserLogsticsBean). */
    private Object mails(Request request) {
        long userId = request.number("userId", 0);
        long sku = request.number("areaId", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("shell", "bookMails")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsLong() == userId && m.get("sku").getAsLong() == sku && !m.get("closed").getAsBoolean()) {
                JsonObject bean = m.deepCopy();
                bean.remove("userId");
                bean.remove("sku");
                bean.remove("closed");
                list.add(bean);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("mailList", list);
        return ShellRoutes.ok(bean);
    }

    /** Closes (hides) a parcel. */
    private Object close(Request request) {
        JsonObject mail = Store.find(store.list("shell", "bookMails"), "id", request.number("mailId", 0));
        if (mail == null) {
            return ShellRoutes.fail(1, "邮寄信息不存在");
        }
        mail.addProperty("closed", true);
        return ShellRoutes.ok("");
    }
}
