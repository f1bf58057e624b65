package server.forum;

import com.google.gson.JsonObject;

import server.Request;
import server.Router;

import static server.forum.ForumData.fail;
import static server.forum.ForumData.num;
import static server.forum.ForumData.ok;

/**
 * Stands in for the forum's KeTangHttpApi on the class server (com/evdanix/duiba/luntan/api/KeTangHttpApi.kt, base
 * HttpUrlUtils.keTang "http://ketang.api.test.edu.example"): the phone check before pictures (the user's mobile and
 * mobileConfirm, a code sent to the phone and checked; the code is printed on the server's console) and the radio player's share text.
 */
final class KeTangHttpApiHandler {

    private final ForumData data;

    KeTangHttpApiHandler(ForumData data) {
        this.data = data;
    }

    void register(Router router) {
        String host = "ketang.api.test.edu.example";
        router.on(host, "users/getUserInfo", this::userInfo);
        router.on(host, "users/updateUserInfo", this::updateUserInfo);
        router.on(host, "phone/sendVerifyCode", this::sendCode);
        router.on(host, "phone/checkVerifyCode", this::checkCode);
        router.on(host, "appShare/findCommonShareList", this::shareText);
    }

    /** The user's forum profile, which holds the mobile and whether it was confirmed. */
    private JsonObject account(Request r) {
        return data.member(r.number("userId", 0));
    }

    private Object userInfo(Request r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail("用户不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("mobile", ForumData.str(account, "mobile"));
        info.addProperty("mobileConfirm", num(account, "mobileConfirm"));
        return ok(info);
    }

    private Object updateUserInfo(Request r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail("用户不存在");
        }
        account.addProperty("mobileConfirm", r.integer("mobileConfirm", 0));
        return ok("成功");
    }

    /** The code is printed on the server's console (Accounts), as the sign-in codes are. */
    private Object sendCode(Request r) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        data.store.accounts().sendCode(phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "");
        return ok(answer);
    }

    private Object checkCode(Request r) {
        if (!data.store.accounts().checkCode(r.param("phone", ""), r.param("code"), true)) {
            return fail("验证码错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("stateInfo", "验证通过");
        return answer;
    }

    private Object shareText(Request r) {
        JsonObject share = null;
        for (com.google.gson.JsonElement item : data.list("shareTexts")) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, "shareTypeId") == r.number("shareTypeId", -1) && (num(o, "appType") == r.number("appType", -1) || num(o, "appType") == 0)) {
                share = o;
            }
        }
        if (share == null) {
            return fail("暂无分享内容");
        }
        JsonObject info = new JsonObject();
        info.add("txTitle", share.get("txTitle"));
        info.add("txContent", share.get("txContent"));
        return ok(info);
    }
}
