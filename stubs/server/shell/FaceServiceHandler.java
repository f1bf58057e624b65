/* Stands in for face verification and account deletion (duia.duiaapp.login.api.FaceService, host ucapi.*): a plain
 * stand-in that takes the app's liveness status as the check's result. */
package server.shell;

import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class FaceServiceHandler {

    private static final String HOST = "ucapi.";
    private static final int CHECKS_A_DAY = 3;
    private final Store store;

    FaceServiceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "face/checkNum", this::checkNum);
        router.on(HOST, "face/check", request -> check(request, false));
        router.on(HOST, "face/checkLogout", request -> check(request, true));
        router.on(HOST, "face/register", this::registerFace);
        router.on(HOST, "user/delUserMode", this::delUserMode);
        router.on(HOST, "user/delUserReview", this::delUserReview);
        router.on(HOST, "user/delUser", this::delUser);
    }

    private JsonObject user(Request request) {
        return store.accounts().byId(request.number("userId", 0));
    }

    private static int checksLeft(JsonObject user) {
        return user.has("faceChecks") ? user.get("faceChecks").getAsInt() : CHECKS_A_DAY;
    }

    private Object checkNum(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return ShellRoutes.fail(-1, "用户不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("checkNum", checksLeft(user));
        return ShellRoutes.ok(reply);
    }

    /** status 1 (liveness passed) on a registered face passes; a failed check uses up one attempt. */
    private Object check(Request request, boolean logout) {
        JsonObject user = user(request);
        if (user == null) {
            return ShellRoutes.fail(-1, "用户不存在");
        }
        if (checksLeft(user) <= 0) {
            return ShellRoutes.fail(-1, "今日验证次数已用完");
        }
        boolean passed = request.integer("status", 0) == 1 && user.has("face");
        if (!passed) {
            user.addProperty("faceChecks", checksLeft(user) - 1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("checkStatus", passed);
        reply.addProperty("checkNum", checksLeft(user));
        if (logout && passed) {
            reply.addProperty("code", store.accounts().sendCode(Store.text(user.get("mobile"))));
        }
        return ShellRoutes.ok(reply);
    }

    private Object registerFace(Request request) {
        JsonObject user = user(request);
        if (user == null || !request.has("image_best")) {
            return ShellRoutes.fail(-1, "人脸注册失败");
        }
        user.addProperty("face", request.param("image_best"));
        return ShellRoutes.ok("注册成功");
    }

    /** logoutMode 1: confirmed by a face check (the user registered a face), 0: by an SMS code. */
    private Object delUserMode(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return ShellRoutes.fail(-1, "用户不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("checkNum", checksLeft(user));
        reply.addProperty("logoutMode", user.has("face") ? 1 : 0);
        reply.addProperty("deleteStatus", false);
        return ShellRoutes.ok(reply);
    }

    private Object delUserReview(Request request) {
        JsonObject user = user(request);
        return user == null ? ShellRoutes.fail(-1, "用户不存在") : ShellRoutes.ok(user.has("deleting"));
    }

    /** A deletion confirmed by the phone's code is put under review. */
    private Object delUser(Request request) {
        JsonObject user = user(request);
        String phone = request.param("phone");
        if (user == null || !Store.text(user.get("mobile")).equals(phone)) {
            return ShellRoutes.fail(-1, "手机号与账号不符");
        }
        if (!store.accounts().checkCode(phone, request.param("code"), true)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        user.addProperty("deleting", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("checkNum", checksLeft(user));
        reply.addProperty("logoutMode", request.integer("mode", 0));
        reply.addProperty("deleteStatus", true);
        return ShellRoutes.ok(reply);
    }
}
