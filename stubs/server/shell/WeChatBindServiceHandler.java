/* Stands in for the WeChat binding of the signed-in account (duia.duiaapp.login.api.WeChatBindService, ketang host). */
package server.shell;

import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class WeChatBindServiceHandler {

    private final Store store;

    WeChatBindServiceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("ketang.", "wechat/bind", this::bind);
        router.on("ketang.", "wechat/changeBind", this::changeBind);
    }

    private JsonObject holder(String unionId) {
        return Store.find(store.accounts().users(), "unionId", unionId);
    }

    private Object bind(Request request) {
        JsonObject user = store.accounts().byId(request.number("userId", 0));
        String unionId = request.param("unionId", "");
        if (user == null || unionId.isEmpty()) {
            return ShellRoutes.fail(-1, "绑定失败");
        }
        JsonObject holder = holder(unionId);
        if (holder != null && holder != user) {
            return ShellRoutes.fail(-1, "该微信已绑定其他账号");
        }
        user.addProperty("unionId", unionId);
        return ShellRoutes.ok("绑定成功");
    }

    /** Moves the binding from the account that holds it to this one; the token must be this user's. */
    private Object changeBind(Request request) {
        JsonObject user = store.accounts().byId(request.number("userId", 0));
        String unionId = request.param("unionId", "");
        if (user == null || unionId.isEmpty() || !Store.text(user.get("token")).equals(request.param("token"))) {
            return ShellRoutes.fail(-1, "换绑失败");
        }
        LoginServiceHandler.bind(store.accounts(), user, request);
        return ShellRoutes.ok("换绑成功");
    }
}
