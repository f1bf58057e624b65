/* Stands in for the app shell's flash-sale and pushed books (com.evdanix.ssx.app_ssx.api.FlashApi, host unify.api.*.learnhub.*; envelope code/message/data). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class FlashApiHandler {

    private final Store store;

    FlashApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("unify.api.test.learnhub.", "resource/exposureBook", this::exposureBook);
        router.on("unify.api.test.learnhub.", "resource/findPushBooks", this::pushBooks);
    }

    /** The SKU's book on flash sale today (FlashBean: id, comType, economyMoney, panicEndDate). */
    private Object exposureBook(Request request) {
        JsonObject book = Store.find(store.list("shell", "exposureBooks"), "sku", request.integer("sku", 0));
        if (book == null) {
            return ShellRoutes.dataFail(-1, "暂无秒杀图书");
        }
        JsonObject bean = book.deepCopy();
        bean.remove("sku");
        bean.addProperty("panicEndDate", KeTangApiHandler.day(1) - 1);
        return ShellRoutes.data(bean);
    }

    /** The SKU's books of the book-notice popup (NotifyBookBean), for a signed-in user. */
    private Object pushBooks(Request request) {
        if (store.accounts().byId(request.number("userId", 0)) == null) {
            return ShellRoutes.dataFail(-1, "请先登录");
        }
        int sku = request.integer("sku", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.filter(store.list("shell", "pushBooks"), b -> b.get("sku").getAsInt() == sku)) {
            JsonObject bean = e.getAsJsonObject().deepCopy();
            bean.remove("sku");
            out.add(bean);
        }
        return ShellRoutes.data(out);
    }
}
