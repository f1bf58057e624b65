package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The envelope {state, stateInfo, resInfo} that most of the app's clients unwrap (tool_core's BaseModel and its twins). */
public final class Envelope {

    private Envelope() {
    }

    /** A reply with its state (0 = success), the text a screen shows, and the payload (a bean, a Gson tree or null). */
    public static JsonObject state(int state, String stateInfo, Object resInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("stateInfo", stateInfo);
        reply.add("resInfo", resInfo == null ? JsonNull.INSTANCE
                : resInfo instanceof JsonElement ? (JsonElement) resInfo : Router.GSON.toJsonTree(resInfo));
        return reply;
    }

    public static JsonObject ok(Object resInfo) {
        return state(0, "成功", resInfo);
    }
}
