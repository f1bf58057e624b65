package server.shell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Router;
import server.Store;

/** Registers this part's handlers, one per API interface of the app. */
public final class ShellRoutes {

    private ShellRoutes() {
    }

    public static void register(Router router, Store store) {
        new LoginServiceHandler(store).register(router);
        new WeChatBindServiceHandler(store).register(router);
        new FaceServiceHandler(store).register(router);
    }

    /** tool_core's BaseModel envelope: state 0 with the payload in resInfo. */
    static JsonObject ok(Object resInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("stateInfo", "成功");
        reply.add("resInfo", resInfo instanceof JsonElement ? (JsonElement) resInfo : Router.GSON.toJsonTree(resInfo));
        return reply;
    }

    /** The BaseModel error form: a state other than 0 and the text the screen shows. */
    static JsonObject fail(int state, String stateInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("stateInfo", stateInfo);
        reply.add("resInfo", null);
        return reply;
    }
}
