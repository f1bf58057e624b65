package pay.clientZfb.paypost.creater;

import android.content.Context;

import pay.freelogin.WapLoginFreeUser;

/**
 * CallBack of the main app: the login user comes from getWapLoginUser, and a Tmall/Taobao link
 * from the web page goes to toTMall.
 */
public abstract class DuiaCallBack extends CallBack {

    public abstract WapLoginFreeUser getWapLoginUser();

    public abstract Context getContext();

    @Override
    public WapLoginFreeUser getWapUserInfo() {
        return getWapLoginUser();
    }

    public void toTMall(String shopId) {
    }
}
