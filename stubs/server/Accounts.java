package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The users of the sign-in stand-in (data/accounts.json seeds them): a phone registers with a password after a
 * code, then signs in with it. A code is printed on the server's console and is good once for its phone.
 * Other parts find the user of a request by the id that the app sends.
 */
public final class Accounts {

    private final JsonObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(JsonObject data) {
        this.data = data;
        if (!data.has("users")) {
            data.add("users", new JsonArray());
        }
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** Makes a six-digit code for the phone, prints it, and keeps it until it is used. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one sent to the phone; a right code is used up when {@code use} is set. */
    public boolean checkCode(String phone, String code, boolean use) {
        boolean right = code != null && code.equals(codes.get(phone));
        if (right && use) {
            codes.remove(phone);
        }
        return right;
    }

    public JsonObject byPhone(String phone) {
        return Store.find(users(), "mobile", phone);
    }

    public JsonObject byId(long id) {
        return Store.find(users(), "id", id);
    }

    /** Adds a user; its id follows the largest one. */
    public JsonObject register(String phone, String password, String nickName) {
        long id = 1000;
        for (int i = 0; i < users().size(); i++) {
            id = Math.max(id, users().get(i).getAsJsonObject().get("id").getAsLong());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        // The learner's student number, which the class screens send with their requests.
        user.addProperty("studentId", id + 1);
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("username", nickName == null || nickName.isEmpty() ? "学员" + phone.substring(Math.max(0, phone.length() - 4)) : nickName);
        user.addProperty("token", Long.toHexString(random.nextLong()));
        users().add(user);
        return user;
    }
}
