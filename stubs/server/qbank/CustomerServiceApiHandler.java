/* Stands in for the customer-service chat service, QbankSession.Api (src/main/java/unnamed/QbankSession.kt), on its crm host. */
package server.qbank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

/**
 * Answers in BasicModel {code, message, data, timestamp}; the code names no success value, 200 was chosen. The
 * chats of a SKU (ChatBean) and one chat by its number with its scene and dialogue tree (CustomerServiceBean) come
 * from data/qbank.json.
 */
final class CustomerServiceApiHandler {

    private static final String HOST = "crm.test.learnhub.example";

    private final Store store;

    CustomerServiceApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "chat/getChats", this::chats);
        router.on(HOST, "chat/getChat", this::chat);
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        reply.addProperty("timestamp", System.currentTimeMillis());
        return reply;
    }

    private JsonArray ofSku(Request request) {
        long skuId = request.number("skuId", 0);
        return Store.filter(store.list(QbankRoutes.PART, "chats"), c -> QbankRoutes.number(c, "skuId") == skuId);
    }

    private Object chats(Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement item : ofSku(request)) {
            JsonObject chat = item.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"entId", "entNumber", "upState"}) {
                row.addProperty(field, QbankRoutes.number(chat, field));
            }
            row.addProperty("entName", QbankRoutes.string(chat, "entName"));
            out.add(row);
        }
        return reply(200, "成功", out);
    }

    private Object chat(Request request) {
        JsonObject chat = Store.find(ofSku(request), "entNumber", request.number("entNumber", -1));
        return chat == null ? reply(404, "没有这个客服", null) : reply(200, "成功", chat);
    }
}
