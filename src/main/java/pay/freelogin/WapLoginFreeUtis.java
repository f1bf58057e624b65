package pay.freelogin;

import java.net.URLEncoder;

/**
 * Free-login URL for a page the app can't build itself: the muc site logs the user in from the
 * user info and opens the requested page.
 */
public class WapLoginFreeUtis {

    public static String getWapLoginFreeUrl(String userInfoJson, String wapLoginFreeJson) {
        try {
            return NewWapLoginUrlUtil.getBaseUrl("muc") + "wapLoginFree?userInfo=" + URLEncoder.encode(userInfoJson, "utf-8")
                    + "&data=" + URLEncoder.encode(wapLoginFreeJson, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
