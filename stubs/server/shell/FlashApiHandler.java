/* Stands in for the app shell's flash-sale book (com.evdanix.ssx.app_ssx.api.FlashApi, host unify.api.*.learnhub.*; envelope code/message/data). */
package server.shell;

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
}
