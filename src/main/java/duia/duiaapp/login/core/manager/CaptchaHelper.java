package duia.duiaapp.login.core.manager;

import android.app.Activity;

import com.evdanix.tool_core.helper.ToastUtils;

/**
 * Captcha check asked for after repeated failed logins. The captcha service is not part of this
 * build, so the check cannot be passed: the callback is never called and the user is told so.
 */
public class CaptchaHelper {

    public interface CaptchaCallback {
        void onSuccess();
    }

    private static final CaptchaHelper INSTANCE = new CaptchaHelper();

    public static CaptchaHelper getInstance() {
        return INSTANCE;
    }

    public void validate2(Activity activity, CaptchaCallback callback) {
        ToastUtils.showToast("安全验证暂不可用，请稍后再试");
    }
}
