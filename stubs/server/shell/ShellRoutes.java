package server.shell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Envelope;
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
        new OnlineConfigApiHandler(store).register(router);
        new KeTangApiHandler(store).register(router);
        new PictureApiHandler(store).register(router);
        new FlashApiHandler(store).register(router);
        new CoursesApiHandler(store).register(router);
        new FlashSaleApiHandler(store).register(router);
        new AreaApiHandler(store).register(router);
        new UserApiHandler(store).register(router);
        new BookMailApiHandler(store).register(router);
        new WelfareApiHandler(store).register(router);
        new NoticeServiceHandler(store).register(router);
        new BannerApiHandler(store).register(router);
        new RestCoreApiHandler(store).register(router);
        new ChatApiHandler(store).register(router);
        new AmapApiHandler(store).register(router);
    }

    /** tool_core's BaseModel envelope: state 0 with the payload in resInfo. */
    static JsonObject ok(Object resInfo) {
        return Envelope.ok(resInfo);
    }

    /** The courses, flash and customer-service modules' envelope (their BaseModel's and BasicModel's fields): code 0 with the payload in data. */
    static JsonObject data(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "成功");
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : Router.GSON.toJsonTree(data));
        return reply;
    }

    /** Their error form: a code other than 0 and its message. */
    static JsonObject dataFail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", null);
        return reply;
    }

    /** The BaseModel error form: a state other than 0 and the text the screen shows. */
    static JsonObject fail(int state, String stateInfo) {
        return Envelope.state(state, stateInfo, null);
    }
}
