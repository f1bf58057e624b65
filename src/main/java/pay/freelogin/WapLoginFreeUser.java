/*
 * Immutable credentials of the user a free-login page opens for. Gson writes them as the userInfo
 * query value, so id, password, device id and token travel URL-encoded inside the page URL.
 */
package pay.freelogin;

/**
 * The logged-in user a free-login web page is opened for (CallBack.getWapUserInfo).
 */
public class WapLoginFreeUser {
    private int uid;
    private String password;
    private String deviceId;
    private String token;

    public WapLoginFreeUser(int uid, String password, String deviceId, String token) {
        this.uid = uid;
        this.password = password;
        this.deviceId = deviceId;
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }
}
