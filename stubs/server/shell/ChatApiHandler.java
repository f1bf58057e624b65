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

    private static JsonObject reply(JsonElement data, int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        reply.addProperty("timestamp", System.currentTimeMillis());
        return reply;
    }

    /** The SKU's chats (ChatBean: entId, entNumber, entName, upState), the bottom row of the chat screen. */
    private Object chats(Request request) {
        int sku = request.integer("skuId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "chats")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("skuId").getAsInt() == sku) {
                JsonObject bean = new JsonObject();
                bean.add("entId", c.get("entId"));
                bean.add("entNumber", c.get("entNumber"));
                bean.add("entName", c.get("entName"));
                bean.add("upState", c.get("upState"));
                out.add(bean);
            }
        }
        return reply(out, 0, "成功");
    }

    /** One chat of the SKU by its number, with its scene and dialogue tree (CustomerServiceBean). */
    private Object chat(Request request) {
        int sku = request.integer("skuId", 0);
        int number = request.integer("entNumber", 0);
        for (JsonElement e : store.list("shell", "chats")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("skuId").getAsInt() == sku && c.get("entNumber").getAsInt() == number) {
                return reply(c, 0, "成功");
            }
        }
        return reply(null, -1, "客服不存在");
    }
}
