/* Stands in for the customer-service chat service (unnamed.QbankSession.Api, host crm.test.learnhub.example; envelope
 * code/message/data). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class ChatApiHandler {

    private static final String HOST = "crm.test.learnhub.";
    private final Store store;

    ChatApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "chat/getChats", this::chats);
        router.on(HOST, "chat/getChat", this::chat);
    }

    /** The SKU's chats as the data holds them. */
    private JsonArray skuChats(int sku) {
        return Store.filter(store.list("shell", "chats"), c -> c.get("skuId").getAsInt() == sku);
    }

    /** The SKU's chats (ChatBean: entId, entNumber, entName, upState), the bottom row of the chat screen. */
    private Object chats(Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : skuChats(request.integer("skuId", 0))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.add("entId", c.get("entId"));
            bean.add("entNumber", c.get("entNumber"));
            bean.add("entName", c.get("entName"));
            bean.add("upState", c.get("upState"));
            out.add(bean);
        }
        return ShellRoutes.data(out);
    }

    /** One chat of the SKU by its number, with its scene and dialogue tree (CustomerServiceBean). */
    private Object chat(Request request) {
        JsonObject chat = Store.find(skuChats(request.integer("skuId", 0)), "entNumber", request.integer("entNumber", 0));
        return chat == null ? ShellRoutes.dataFail(-1, "客服不存在") : ShellRoutes.data(chat);
    }
}
