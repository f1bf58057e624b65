/* Stands in for the user centre's sign-in API (duia.duiaapp.login.api.LoginService, host ucapi.*). */
package server.shell;

import com.google.gson.JsonObject;

import server.Accounts;
import server.Request;
import server.Router;
import server.Store;

final class LoginServiceHandler {

    private static final String HOST = "ucapi.";
    private final Accounts accounts;

    LoginServiceHandler(Store store) {
        this.accounts = store.accounts();
    }

    void register(Router router) {
        router.on(HOST, "code/send", this::sendCode);
        router.on(HOST, "code/check", this::checkCode);
        router.on(HOST, "register/phone", this::register);
        router.on(HOST, "register/checkNickName", this::checkNickName);
        router.on(HOST, "password/reset", this::resetPassword);
        router.on(HOST, "login/password", this::loginByPassword);
        router.on(HOST, "login/code", this::loginByCode);
        router.on(HOST, "third/bindPhone", this::bindPhone);
        router.on(HOST, "third/register", this::thirdRegister);
    }

    /** The user as UserInfoEntity reads it; the password stays on the server. */
    static JsonObject userInfo(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Object sendCode(Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return ShellRoutes.fail(-1, "请输入正确的手机号");
        }
        accounts.sendCode(phone);
        return ShellRoutes.ok("验证码已发送");
    }

    /** A check only: the code stays good for the step that uses it (registration, a new password). */
    private Object checkCode(Request request) {
        if (!accounts.checkCode(request.param("phone"), request.param("code"), false)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        return ShellRoutes.ok("验证成功");
    }

    private Object register(Request request) {
        String phone = request.param("phone");
        String password = request.param("password", "");
        if (!isPhone(phone) || password.isEmpty()) {
            return ShellRoutes.fail(-1, "请输入手机号和密码");
        }
        if (accounts.byPhone(phone) != null) {
            return ShellRoutes.fail(-1, "该手机号已注册");
        }
        if (!accounts.checkCode(phone, request.param("code"), true)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        return ShellRoutes.ok(userInfo(accounts.register(phone, password, request.param("nickName"))));
    }

    /** Password retrieval (a path LoginService chose): the phone's account takes the new password after its code. */
    private Object resetPassword(Request request) {
        String phone = request.param("phone");
        String password = request.param("password", "");
        JsonObject user = accounts.byPhone(phone);
        if (user == null) {
            return ShellRoutes.fail(-1, "该手机号未注册");
        }
        if (password.isEmpty()) {
            return ShellRoutes.fail(-1, "请输入密码");
        }
        if (!accounts.checkCode(phone, request.param("code"), true)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        user.addProperty("password", password);
        return ShellRoutes.ok("密码设置成功");
    }

    /** state -2: the nickname is taken; resInfo then holds suggested names. */
    private Object checkNickName(Request request) {
        String nickName = request.param("nickName", "").trim();
        if (nickName.isEmpty()) {
            return ShellRoutes.fail(-1, "请输入昵称");
        }
        if (Store.find(accounts.users(), "username", nickName) == null) {
            return ShellRoutes.ok(nickName);
        }
        StringBuilder names = new StringBuilder();
        for (int n = 1; names.length() == 0 || names.toString().split(",").length < 3; n++) {
            String name = nickName + n;
            if (Store.find(accounts.users(), "username", name) == null) {
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
        }
        JsonObject reply = ShellRoutes.fail(-2, "昵称已被使用");
        reply.addProperty("resInfo", names.toString());
        return reply;
    }

    private Object loginByPassword(Request request) {
        String account = request.param("account", "").trim();
        JsonObject user = accounts.byPhone(account);
        if (user == null) {
            user = Store.find(accounts.users(), "email", account);
        }
        if (user == null) {
            return ShellRoutes.fail(-1, "账号未注册");
        }
        if (!Store.text(user.get("password")).equals(request.param("password"))) {
            return ShellRoutes.fail(-1, "账号或密码错误");
        }
        return ShellRoutes.ok(userInfo(user));
    }

    /** state -3: the phone has no account yet; its code stays good for the registration that follows. */
    private Object loginByCode(Request request) {
        String phone = request.param("phone");
        JsonObject user = accounts.byPhone(phone);
        if (!accounts.checkCode(phone, request.param("code"), user != null)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        return user == null ? ShellRoutes.fail(-3, "该手机号未注册") : ShellRoutes.ok(userInfo(user));
    }

    /** Binds a WeChat account to the phone's user (made when the phone has none). */
    private Object bindPhone(Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone) || !accounts.checkCode(phone, request.param("code"), true)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        JsonObject user = accounts.byPhone(phone);
        if (user != null && user.has("unionId") && !"true".equals(request.param("replace"))
                && !Store.text(user.get("unionId")).equals(request.param("unionId"))) {
            return ShellRoutes.fail(-1, "该手机号已绑定其他微信");
        }
        if (user == null) {
            user = accounts.register(phone, "", request.param("nickName"));
        }
        bind(accounts, user, request);
        return ShellRoutes.ok(userInfo(user));
    }

    private Object thirdRegister(Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone) || request.param("password", "").isEmpty()) {
            return ShellRoutes.fail(-1, "请输入手机号和密码");
        }
        if (accounts.byPhone(phone) != null) {
            return ShellRoutes.fail(-1, "该手机号已注册");
        }
        if (!accounts.checkCode(phone, request.param("code"), true)) {
            return ShellRoutes.fail(-1, "验证码错误");
        }
        JsonObject user = accounts.register(phone, request.param("password"), null);
        bind(accounts, user, request);
        return ShellRoutes.ok(userInfo(user));
    }

    /** Moves the WeChat ids of the request (unionId, openId) from the account that holds them to this user. */
    static void bind(Accounts accounts, JsonObject user, Request request) {
        JsonObject holder = Store.find(accounts.users(), "unionId", request.param("unionId"));
        if (holder != null) {
            holder.remove("unionId");
            holder.remove("openId");
        }
        user.addProperty("unionId", request.param("unionId"));
        user.addProperty("openId", request.param("openId"));
    }
}
